/*
 * Case entry holding an area name, a title, an add time and a list of picurl strings.
 */
package com.jalvavan.master.info;

import java.io.Serializable;
import java.util.ArrayList;

public class MasterCaseBean implements Serializable {
   public String area_name;
   public ArrayList<String> picurl;
    public String title;
    public String addtime;
}
