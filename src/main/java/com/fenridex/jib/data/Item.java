/*
 * Plain record of six String fields for one entry of a Mapping or Conversion, with the same Castor
 * marshal, unmarshal and validate methods as those classes. The map and conversion references are
 * kept as Strings, so nothing here links to a Mapping or Conversion object.
 */
package com.fenridex.jib.data;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Single item of a mapping or conversion.
 */
public class Item implements Serializable {

    private String _cpy;

    /**
     * XML name.
     */
    private String _xml;

    /**
     * Value.
     */
    private String _value;

    /**
     * Mapping reference.
     */
    private String _map;

    /**
     * Conversion reference.
     */
    private String _conversion;

    /**
     * Holds the String "true", not a boolean; the constructor sets the same value again, so a new
     * Item reports "true" until setCpySize changes it.
     */
    private String _cpySize = "true";

    public Item() {
        super();
        setCpySize("true");
    }


    public String getConversion() {
        return this._conversion;
    }

    public String getCpy() {
        return this._cpy;
    }

    public String getCpySize() {
        return this._cpySize;
    }

    public String getMap() {
        return this._map;
    }

    public String getValue() {
        return this._value;
    }

    public String getXml() {
        return this._xml;
    }

    /**
     * Returns false only for a ValidationException; other failures from validate propagate.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(final Writer out)
            throws MarshalException, ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(final ContentHandler handler)
            throws IOException, MarshalException, ValidationException {
        Marshaller.marshal(this, handler);
    }

    public void setConversion(final String conversion) {
        this._conversion = conversion;
    }

    public void setCpy(final String cpy) {
        this._cpy = cpy;
    }

    public void setCpySize(final String cpySize) {
        this._cpySize = cpySize;
    }

    public void setMap(final String map) {
        this._map = map;
    }

    public void setValue(final String value) {
        this._value = value;
    }

    public void setXml(final String xml) {
        this._xml = xml;
    }

    /**
     * Reads one Item through Castor's Unmarshaller; the two marshal methods are the matching
     * output side, to a Writer or a SAX ContentHandler.
     */
    public static Item unmarshal(final Reader reader)
            throws MarshalException, ValidationException {
        return (Item) Unmarshaller.unmarshal(Item.class, reader);
    }

    public void validate()
            throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
