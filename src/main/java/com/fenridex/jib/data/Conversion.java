/*
 * Holds one conversion rule: three String attributes, an optional Default and an ordered list of
 * Item entries. All item handling goes through one ArrayList. The index-checked getters and
 * setters report the valid range in their message, while the add and remove methods rely on
 * ArrayList's own checks. Castor's Unmarshaller builds an instance from a Reader, marshal writes
 * this object out, and validate or isValid check it with Castor's Validator.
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
 * Conversion rule holding a list of items and a default.
 */
public class Conversion implements Serializable {

    /**
     * Class name.
     */
    private String _clazz;

    /**
     * Method name.
     */
    private String _method;

    /**
     * Conversion name.
     */
    private String _name;

    /**
     * Default value.
     */
    private Default _default;

    /**
     * Conversion items.
     */
    private List _itemList = new ArrayList();

    public Conversion() {
        super();
    }

    /**
     * Appends at the end; duplicates and null are kept as given.
     */
    public void addItem(final Item vItem) throws IndexOutOfBoundsException {
        this._itemList.add(vItem);
    }

    /**
     * The index may equal getItemCount() to append; ArrayList throws for an index below 0 or above
     * the size.
     */
    public void addItem(final int index, final Item vItem) throws IndexOutOfBoundsException {
        this._itemList.add(index, vItem);
    }

    public Enumeration enumerateItem() {
        return Collections.enumeration(_itemList);
    }

    public String getClazz() {
        return this._clazz;
    }

    public Default getDefault() {
        return this._default;
    }

    /**
     * Checks the range before the list does so that the message names the bounds; with three
     * items, index 3 fails with range [0..2], and on an empty list any index reports [0..-1].
     */
    public Item getItem(final int index) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _itemList.size())) {
            throw new IndexOutOfBoundsException("getItem: Index value '" + index
                    + "' not in range [0.." + (_itemList.size() - 1) + "]");
        }

        return (Item) _itemList.get(index);
    }

    /**
     * toArray returns a new array of the list's size, so changing that array leaves the list
     * alone, though the Item objects are shared.
     */
    public Item[] getItem() {
        Item[] array = new Item[0];
        return (Item[]) this._itemList.toArray(array);
    }

    public int getItemCount() {
        return this._itemList.size();
    }

    public String getMethod() {
        return this._method;
    }

    public String getName() {
        return this._name;
    }

    /**
     * Turns a ValidationException into false; any other exception from validate still propagates.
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
     * The iterator is backed by the live list; adding or removing items by other means during a
     * loop makes it throw ConcurrentModificationException.
     */
    public Iterator iterateItem() {
        return _itemList.iterator();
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
     * Matches with equals, which Item does not override, so only that same instance is removed,
     * and only its first occurrence.
     */
    public boolean removeItem(final Item vItem) {
        boolean removed = _itemList.remove(vItem);
        return removed;
    }

    /**
     * There is no range check of its own here, so a bad index gets ArrayList's exception without
     * the range message.
     */
    public Item removeItemAt(final int index) {
        Object obj = this._itemList.remove(index);
        return (Item) obj;
    }

    public void setClazz(final String clazz) {
        this._clazz = clazz;
    }

    public void setDefault(final Default _default) {
        this._default = _default;
    }

    /**
     * Replaces an existing slot only; an index equal to the size fails here, though addItem(int,
     * Item) accepts it.
     */
    public void setItem(final int index, final Item vItem) throws IndexOutOfBoundsException {
        if ((index < 0) || (index >= _itemList.size())) {
            throw new IndexOutOfBoundsException("setItem: Index value '" + index
                    + "' not in range [0.." + (_itemList.size() - 1) + "]");
        }

        _itemList.set(index, vItem);
    }

    /**
     * The list is cleared before the array is read, so a null array leaves the list empty when the
     * NullPointerException is thrown.
     */
    public void setItem(final Item[] vItemArray) {
        //-- copy array
        _itemList.clear();

        for (int i = 0; i < vItemArray.length; i++) {
            this._itemList.add(vItemArray[i]);
        }
    }

    public void setMethod(final String method) {
        this._method = method;
    }

    public void setName(final String name) {
        this._name = name;
    }

    public static Conversion unmarshal(final Reader reader)
            throws MarshalException, ValidationException {
        return (Conversion) Unmarshaller.unmarshal(Conversion.class, reader);
    }

    public void validate()
            throws ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
}
