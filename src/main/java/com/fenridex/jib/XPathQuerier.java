/*
 * Gives the copybook code one shared way to run XPath queries that return a node, a string or a
 * node list, from either expression text or a compiled expression. Text queries and compile go
 * through the single XPath held by the instance and take the instance lock. Queries with a
 * compiled expression skip the lock because they do not use that field.
 */
package com.fenridex.jib;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps one XPath created at construction and turns every XPathExpressionException into an
 * IllegalArgumentException, so callers need no checked exception handling. An XPath is not
 * thread-safe, so the calls that use it are synchronized.
 */
public class XPathQuerier {

    /**
     * Set once in the constructor and used by every synchronized method; getXPath hands out the
     * same object, and calls made on it outside this class do not take the instance lock.
     */
    private XPath xp;

    public XPathQuerier() {
        XPathFactory xpf = XPathFactory.newInstance();
        this.xp = xpf.newXPath();
    }

    public synchronized Node selectNode(String expression, Object item) {
        try {
            return (Node) this.xp.evaluate(expression, item, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Evaluates an expression, such as one returned by compile, without locking; an evaluation
     * error comes back as IllegalArgumentException, as in the text form.
     */
    public Node selectNode(XPathExpression expression, Object item) {
        try {
            return (Node) expression.evaluate(item, XPathConstants.NODE);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized String selectString(String expression, Object item) {
        try {
            return (String) this.xp.evaluate(expression, item, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String selectString(XPathExpression expression, Object item) {
        try {
            return (String) expression.evaluate(item, XPathConstants.STRING);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized NodeList selectList(String expression, Object item) {
        try {
            return (NodeList) this.xp.evaluate(expression, item, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public NodeList selectList(XPathExpression expression, Object item) {
        try {
            return (NodeList) expression.evaluate(item, XPathConstants.NODESET);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Compiling once and passing the result to the XPathExpression overloads avoids parsing the
     * same text again on every query.
     */
    public synchronized XPathExpression compile(String expression) {
        try {
            return this.xp.compile(expression);
        } catch (XPathExpressionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public XPath getXPath() {
        return xp;
    }


}
