/*
 * Root of the rule tree: two independent ordered lists, one of Mapping and one of Conversion, each
 * of which holds Item entries. Castor's Unmarshaller reads the whole structure from a Reader, and
 * marshal writes it back to a Writer or a SAX ContentHandler. Each list has its own add, get, set,
 * remove, count, enumerate and iterate methods, and none of them touches the other list. Order is
 * kept within each list, but no order between mappings and conversions is recorded.
 */
package com.fenridex.jib.data;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Top-level container for mappings and conversions.
 */
public class Mappings implements Serializable {

    /**
     * Mapping rules.
     */
    private List _mappingList = new ArrayList();

    /**
     * Conversion rules.
     */
    private List _conversionList = new ArrayList();

    public Mappings() {
        super();
    }

    public void addConversion(final Conversion vConversion) throws IndexOutOfBoundsException {
        this._conversionList.add(vConversion);
    }

    /**
     * Inserts before the element at index and shifts later conversions up; an index equal to
     * getConversionCount() appends, and a larger one makes ArrayList throw.
     */
    public void addConversion(final int index, final Conversion vConversion) throws IndexOutOfBoundsException {
        this._conversionList.add(index, vConversion);
    }

    public void addMapping(final Mapping vMapping) throws IndexOutOfBoundsException {
        this._mappingList.add(vMapping);
    }

    public void addMapping(final int index, final Mapping vMapping) throws IndexOutOfBoundsException {
        this._mappingList.add(index, vMapping);
    }

    public Enumeration enumerateConversion() {
        return Collections.enumeration(this._conversionList);
    }

    public Enumeration enumerateMapping() {
        return Collections.enumeration(this._mappingList);
    }

    /**
     * The explicit check builds a message with the valid range; with five conversions, index -1
     * reports [0..4].
     */
    public Conversion getConversion(final int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _conversionList.size())) {
            throw new IndexOutOfBoundsException("getConversion: Index value '" + index
                    + "' not in range [0.." + (_conversionList.size() - 1) + "]");
        }

        return (Conversion) this._conversionList.get(index);
    }

    /**
     * Returns a new array; reordering or nulling its slots does not change the list, but the
     * Conversion objects are the same ones held here.
     */
    public Conversion[] getConversion() {
        Conversion[] array = new Conversion[0];
        return (Conversion[]) this._conversionList.toArray(array);
    }

    public int getConversionCount() {
        return this._conversionList.size();
    }

    public Mapping getMapping(final int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _mappingList.size())) {
            throw new IndexOutOfBoundsException("getMapping: Index value '" + index
                    + "' not in range [0.." + (_mappingList.size() - 1) + "]");
        }

        return (Mapping) this._mappingList.get(index);
    }

    public Mapping[] getMapping() {
        Mapping[] array = new Mapping[0];
        return (Mapping[]) this._mappingList.toArray(array);
    }

    public int getMappingCount() {
        return this._mappingList.size();
    }

    /**
     * Only a ValidationException becomes false; callers that need the reason should call validate
     * directly.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Both iterators are backed by the live lists; their own remove is the way to drop entries
     * during a loop without a ConcurrentModificationException.
     */
    public Iterator iterateConversion() {
        return this._conversionList.iterator();
    }

    public Iterator iterateMapping() {
        return this._mappingList.iterator();
    }

    public void marshal(final Writer out)
            throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final ContentHandler handler)
            throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void removeAllConversion() {
        this._conversionList.clear();
    }

    public void removeAllMapping() {
        this._mappingList.clear();
    }

    /**
     * Relies on equals, which neither Conversion nor Mapping overrides, so removal is by identity
     * and stops at the first match.
     */
    public boolean removeConversion(final Conversion vConversion) {
        boolean removed = _conversionList.remove(vConversion);
        return removed;
    }

    /**
     * Unlike getConversion, there is no range check of its own; an invalid index gets ArrayList's
     * exception and message.
     */
    public Conversion removeConversionAt(final int index) {
        Object obj = this._conversionList.remove(index);
        return (Conversion) obj;
    }

    public boolean removeMapping(final Mapping vMapping) {
        boolean removed = _mappingList.remove(vMapping);
        return removed;
    }

    public Mapping removeMappingAt(final int index) {
        Object obj = this._mappingList.remove(index);
        return (Mapping) obj;
    }

    /**
     * Only existing positions can be replaced; an index equal to the size is rejected here, though
     * addConversion(int, Conversion) accepts it.
     */
    public void setConversion(final int index, final Conversion vConversion) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _conversionList.size())) {
            throw new IndexOutOfBoundsException("setConversion: Index value '" + index
                    + "' not in range [0.." + (_conversionList.size() - 1) + "]");
        }

        _conversionList.set(index, vConversion);
    }

    /**
     * The list is cleared before the array is read, so a null array leaves no conversions when the
     * NullPointerException is thrown.
     */
    public void setConversion(final Conversion[] vConversionArray) {
        //-- copy array
        _conversionList.clear();

        for (int i = 0; i < vConversionArray.length; i++) {
            this._conversionList.add(vConversionArray[i]);
        }
    }

    public void setMapping(final int index, final Mapping vMapping) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _mappingList.size())) {
            throw new IndexOutOfBoundsException("setMapping: Index value '" + index
                    + "' not in range [0.." + (_mappingList.size() - 1) + "]");
        }

        _mappingList.set(index, vMapping);
    }

    /**
     * Replaces all mappings, adding the array's elements in order; later changes to the array do
     * not reach the list.
     */
    public void setMapping(final Mapping[] vMappingArray) {
        //-- copy array
        _mappingList.clear();

        for (int i = 0; i < vMappingArray.length; i++) {
            this._mappingList.add(vMappingArray[i]);
        }
    }

    /**
     * Castor builds a new Mappings from the XML in reader; the cast holds because Mappings.class
     * is the requested type.
     */
    public static Mappings unmarshal(final Reader reader)
            throws MarshalException, ValidationException {
        return (Mappings) Unmarshaller.unmarshal(Mappings.class, reader);
    }

    public void validate()
            throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
