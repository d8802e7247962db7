// Stand-in for the Baidu Map SDK's OverlayOptions (com.baidu.mapapi.map): the base of what can be
// added to a map as an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
