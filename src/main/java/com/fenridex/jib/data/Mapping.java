/*
 * Holds a named, ordered list of Item entries, using the same list handling as Conversion but
 * without its class, method and default fields. All item access goes through one ArrayList. The
 * index-checked getItem and setItem give range messages, while addItem and removeItemAt rely on
 * ArrayList's own checks. Castor's Marshaller, Unmarshaller and Validator handle XML output, input
 * and rule checks.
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
 * Named mapping holding a list of items.
 */
public class Mapping implements Serializable {

    /**
     * Mapping name.
     */
    private String _name;

    /**
     * Mapping items.
     */
    private List _itemList = new ArrayList();

    public Mapping() {
        super();
    }

    public void addItem(final Item vItem) throws IndexOutOfBoundsException {
        this._itemList.add(vItem);
    }

    public void addItem(final int index, final Item vItem) throws IndexOutOfBoundsException {
        // The index may equal getItemCount() to append; setItem(int, Item) refuses that same
        // index.
        this._itemList.add(index, vItem);
    }

    public Enumeration enumerateItem() {
        return Collections.enumeration(this._itemList);
    }

    /**
     * With two items, index 2 throws with range [0..1]; an empty list reports [0..-1] for any
     * index.
     */
    public Item getItem(final int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _itemList.size())) {
            throw new IndexOutOfBoundsException("getItem: Index value '" + index
                    + "' not in range [0.." + (_itemList.size() - 1) + "]");
        }

        return (Item) this._itemList.get(index);
    }

    /**
     * toArray fills a new array of the list's size, so the caller gets a separate array that holds
     * the same Item instances.
     */
    public Item[] getItem() {
        Item[] array = new Item[0];
        return (Item[]) this._itemList.toArray(array);
    }

    public int getItemCount() {
        return this._itemList.size();
    }

    public String getName() {
        return this._name;
    }

    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Iterator over the live list; changing the list by other means during a loop makes it throw
     * ConcurrentModificationException.
     */
    public Iterator iterateItem() {
        return this._itemList.iterator();
    }

    public void marshal(final Writer out)
            throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final ContentHandler handler)
            throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void removeAllItem() {
        this._itemList.clear();
    }

    /**
     * Item keeps Object's equals, so this removes the first occurrence of that exact instance and
     * returns false if it is absent.
     */
    public boolean removeItem(final Item vItem) {
        boolean removed = _itemList.remove(vItem);
        return removed;
    }

    public Item removeItemAt(final int index) {
        Object obj = this._itemList.remove(index);
        return (Item) obj;
    }

    public void setItem(final int index, final Item vItem) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _itemList.size())) {
            throw new IndexOutOfBoundsException("setItem: Index value '" + index
                    + "' not in range [0.." + (_itemList.size() - 1) + "]");
        }

        _itemList.set(index, vItem);
    }

    /**
     * Clears first, then copies each element in order; nulls and duplicates in the array are kept
     * as they are.
     */
    public void setItem(final Item[] vItemArray) {
        //-- copy array
        _itemList.clear();

        for (int i = 0; i < vItemArray.length; i++) {
            this._itemList.add(vItemArray[i]);
        }
    }

    public void setName(final String name) {
        this._name = name;
    }

    public static Mapping unmarshal(final Reader reader)
            throws MarshalException, ValidationException {
        return (Mapping) Unmarshaller.unmarshal(Mapping.class, reader);
    }

    public void validate()
            throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
