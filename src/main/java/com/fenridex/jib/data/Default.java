package com.fenridex.jib.data;

import java.io.Serializable;

/**
 * Fallback values of a conversion, used when its method throws or no item matches.
 */
public class Default implements Serializable {

    /**
     * Value on the record side.
     */
    private String _cpy;

    /**
     * Value on the XML side.
     */
    private String _xml;

    public Default() {
        super();
    }

    /**
     * Mapper returns getCpy towards the record and getXml towards XML; an unset side comes back as
     * null.
     */
    public String getCpy() {
        return this._cpy;
    }

    public String getXml() {
        return this._xml;
    }

    public void setCpy(final String cpy) {
        this._cpy = cpy;
    }

    public void setXml(final String xml) {
        this._xml = xml;
    }
}
