/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.proxy.impl.AbstractUpdateParser), written for this
 * project.
 */
package com.xuexiang.xupdate.proxy.impl;

import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Base a parser may extend instead of implementing IUpdateParser itself; subclasses give
 * parseJson(String).
 */
public abstract class AbstractUpdateParser implements IUpdateParser {
}
