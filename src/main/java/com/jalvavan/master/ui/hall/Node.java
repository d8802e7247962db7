/*
 * Holds one PushInfo and a link to the next Node, forming a singly linked chain whose next stays
 * null until setNext is called.
 */
package com.jalvavan.master.ui.hall;

public class Node {
	private PushInfo pushInfo;
	private Node next;
	public Node(PushInfo pushInfo) {
		super();
		this.pushInfo = pushInfo;
	}
	public PushInfo getPushInfo() {
		return pushInfo;
	}
	public void setPushInfo(PushInfo pushInfo) {
		this.pushInfo = pushInfo;
	}
	public Node getNext() {
		return next;
	}
	public void setNext(Node next) {
		this.next = next;
	}
}
