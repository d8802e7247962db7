/*
 * Holds a response with a message, a result that carries a list of time and status entries, and a
 * private status that is read only through isStatus.
 */
package com.jalvavan.master.info;

import java.io.Serializable;
import java.util.List;

public class WuLiuDetailsBean implements Serializable {

	public WuLiuDetailsResult result;
    public String msg;
	public String  powered;
    private String status;

    /**
     * True only for the exact string 0; null or any other value gives false.
     */
    public boolean isStatus() {
        //成功为0
        if ("0".equals(status)) {
            return true;
        }
        return false;
    }

    public class WuLiuDetailsResult implements Serializable{

        public List<WuLiuDetails> list;//物流进度
        public String  type;
        public String number;
    }

    public class WuLiuDetails  implements Serializable{
           public String status;
           public String time;//时间
    }

}
