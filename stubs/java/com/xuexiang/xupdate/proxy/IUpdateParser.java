/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.proxy.IUpdateParser), written for this project.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Reads the server's update answer.
 */
public interface IUpdateParser {

    /**
     * @param json the body of the update url's answer
     * @return the update found, or null when there is none; a throw is logged and ends the check
     */
    UpdateEntity parseJson(String json) throws Exception;
}
