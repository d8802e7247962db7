/*
 * Possible outcomes when checking a set of requested permissions.
 */
package com.jalvavan.master.permissions;

enum Permissions {
    //已经全部同意
    GRANTED,
    //有拒绝
    DENIED,
    //没有申请的权限
    NOT_FOUND
}
