/*
 * Builds a two-level skill picker. Each outer row is a main category with its icon, and expanding
 * it shows grids of sub-skills whose check boxes edit the shared skillIDMap (category id to
 * comma-joined sub-skill ids). Every check change goes through SmallSkillAdapter.addKey or delKey
 * and then selectKeyIDs, which rebuilds the skills array and reports to SkillCallBack. At most
 * three categories may hold picks at once. Category "57" splits its sub-skills into two grids by
 * type_id. Preselected picks come from setSkillIDMap, which must run before rows bind so the boxes
 * show them.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jalvavan.master.R;
import com.jalvavan.master.info.SkillBigInfo;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.TypyList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkillBigAdapter extends CommonAdapter<SkillBigInfo> {

    /**
     * Reassigned on every convert, so these fields only hold the sub-adapters of the most recently
     * bound row.
     */
    private SmallSkillAdapter smallSkillAdapter;
    private SmallSkillAdapter smallSkillAdapter1;
    private String[] small_id;
    private TypyList list_small_id;
    /**
     * Stays null with the three-argument constructor. selectKeyIDs checks for this before calling
     * it.
     */
    private SkillCallBack skillCallBack;

    /**
     * 已选技能：大类id -> 小类id（逗号分隔）
     */
    public Map<String, String> skillIDMap = new HashMap<>();
    /**
     * 使用String数组标识keys和values
     */
    String[] skills = new String[2];


    /**
     * Receives the live selection map and the deduplicated, comma-joined sub-skill ids after a
     * change that leaves at least one non-empty id.
     */
    public interface SkillCallBack {
        void onSkill(Map<String, String> skillMap, String strSetValue);
    }


    public SkillBigAdapter(Context context, List<SkillBigInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public SkillBigAdapter(Context context, List<SkillBigInfo> datas, int layoutId, String[] stringIDs, TypyList list_small_id, SkillCallBack skillCallBack) {
        super(context, datas, layoutId);
        this.small_id = stringIDs;
        this.list_small_id = list_small_id;
        this.skillCallBack = skillCallBack;

    }

    /**
     * Stores the given map itself rather than a copy. The caller and every sub-adapter then read
     * and edit the same instance.
     */
    public void setSkillIDMap(Map<String, String> skillIDMap) {
        this.skillIDMap = skillIDMap;
    }


    @Override
    public void convert(ViewHolder holder, final SkillBigInfo data) {
        /** 以下是图片*/
        DisplayImageOptions.Builder bulider = new DisplayImageOptions.Builder();
        bulider.showImageOnFail(R.drawable.repair);
        ImageLoaderConfiguration imageloader = ImageLoaderConfiguration.createDefault(mContext);
        ImageLoader.getInstance().init(imageloader);
        // A non-empty icon URL is loaded asynchronously and shows the repair drawable if loading
        // fails. An empty one shows fail_image at once.
        if (!CommonUtil.isNull(data.getIcon())) {
            holder.getView(R.id.iv_skill).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.getIcon(),
                    (ImageView) holder.getView(R.id.iv_skill), bulider.build());
        } else {
            ((ImageView) holder.getView(R.id.iv_skill)).setImageResource(R.drawable.fail_image);
        }

        holder.setText(R.id.tv_skill, data.getType_name());

        /** id为57的分类按type_id分两组显示*/
        if ("57".equals(data.getId())) {
            // Category "57" shows both headers and the second grid. Its sub-skills with type_id
            // "1" go to mGridView and all others go to mGridView_pl.
            holder.setVisible(R.id.tv_skill_sever_type, true);
            holder.setVisible(R.id.tv_skill_sever_pl, true);
            holder.setVisible(R.id.mGridView_pl, true);
            GridView gridView = (GridView) holder.getView(R.id.mGridView);
            GridView gridView1 = (GridView) holder.getView(R.id.mGridView_pl);
            List<SkillBigInfo.Small_type> list = data.getSmall_type();
            List<SkillBigInfo.Small_type> list1 = new ArrayList<>();
            List<SkillBigInfo.Small_type> list2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).type_id)) {
                    list1.add(list.get(i));
                } else {
                    list2.add(list.get(i));
                }
            }
            // If either group is empty, the headers are hidden along with the empty group's grid.
            // For example, with no type_id "1" entries, mGridView and both headers are hidden
            // while mGridView_pl stays visible.
            if (list1.size() == 0) {
                holder.setVisible(R.id.tv_skill_sever_type, false);
                holder.setVisible(R.id.mGridView, false);
                holder.setVisible(R.id.tv_skill_sever_pl, false);
            } else if (list2.size() == 0) {
                holder.setVisible(R.id.tv_skill_sever_pl, false);
                holder.setVisible(R.id.tv_skill_sever_type, false);
                holder.setVisible(R.id.mGridView_pl, false);
            }

            // Both grids get the same category id as parentid, so picks from either grid are
            // stored under one map key.
            smallSkillAdapter = new SmallSkillAdapter(mContext, list1, data.getId());
            gridView.setAdapter(smallSkillAdapter);
            smallSkillAdapter1 = new SmallSkillAdapter(mContext, list2, data.getId());
            gridView1.setAdapter(smallSkillAdapter1);
        } else {
            // Every other category hides the headers and the second grid and puts all of its
            // sub-skills into mGridView.
            holder.setVisible(R.id.tv_skill_sever_type, false);
            holder.setVisible(R.id.tv_skill_sever_pl, false);
            holder.setVisible(R.id.mGridView_pl, false);
            GridView gridView = (GridView) holder.getView(R.id.mGridView);
            smallSkillAdapter = new SmallSkillAdapter(mContext, data.getSmall_type(), data.getId());
            gridView.setAdapter(smallSkillAdapter);

        }

        // Open state lives on the data item (childOpen), not on the view, so it survives
        // recycling. Tapping the header flips it, and notifyDataSetChanged rebinds with the new
        // state.
        holder.setVisible(R.id.mLL_small, data.isChildOpen());
        holder.setOnClickListener(R.id.mLL_big, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getVisibility(R.id.mLL_small) == View.GONE) {
                    data.setChildOpen(true);
                } else {
                    data.setChildOpen(false);
                }
                notifyDataSetChanged();
            }
        });
        holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.setVisible(R.id.mLL_small, false);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live array. Index 0 holds the comma-joined category ids that have picks, and
     * index 1 holds the deduplicated sub-skill ids. Both are null until the first change, and both
     * become empty strings once no category has picks.
     */
    public String[] getSkills() {
        return skills;
    }

    /**
     * 二级分类的数据适配器
     */
    private class SmallSkillAdapter extends CommonAdapter<SkillBigInfo.Small_type> {
        String rt_small_ids = ",";
        private boolean isCheck = false;
        /**
         * The category id under which this grid's picks are read and written in skillIDMap.
         */
        private String parentid;


        public SmallSkillAdapter(Context context, List<SkillBigInfo.Small_type> datas, String parentid) {
            super(context, datas, R.layout.gv_skill_small_item);
            this.parentid = parentid;
        }

        @Override
        public void convert(final ViewHolder holder, final SkillBigInfo.Small_type data) {
            holder.setText(R.id.your_skill_small, data.getType_name());

            // The listener is removed before the box is reset and restored. Otherwise restoring
            // the state of a recycled view would fire the old row's listener and edit the map.
            holder.setOnCheckedChangeListener(R.id.your_skill_small, null);
            holder.setChecked(R.id.your_skill_small, false);
            // Checked state is rebuilt from the map using the item's own parentid. For example,
            // {"12":"5,7"} checks items 5 and 7 under category 12.
            if (skillIDMap.containsKey(data.getParentid())) {
                String[] sI = skillIDMap.get(data.getParentid()).split(",");
                for (int i = 0; i < sI.length; i++) {
                    if (data.getId().equals(sI[i])) {
                        holder.setChecked(R.id.your_skill_small, true);
                    }
                }
            }

            holder.setOnCheckedChangeListener(R.id.your_skill_small, new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                    if (isChecked) {

                        //用于限制添加大技能数量（3条）
                        if (skillIDMap.size() >= 3 && !skillIDMap.containsKey(data.getParentid())) {
                            // Refused when three categories already hold picks and this item's
                            // category is not yet one of them. Unchecking the box fires this
                            // listener again with false, which runs delKey and selectKeyIDs before
                            // this return.
                            Toast.makeText(mContext, "最多只能选择3种技能类型", Toast.LENGTH_SHORT).show();
                            holder.setChecked(R.id.your_skill_small, false);
                            return;
                        }

                        // addKey does not look for duplicates. selectKeyIDs later drops repeated
                        // ids from the reported string.
                        addKey(data.getId());

                    } else {
                        delKey(data.getId());
                    }

                    // Every accepted change, whether it adds or removes, ends here, so skills and
                    // the callback always reflect the map after the edit.
                    selectKeyIDs();
                }
            });
        }


        /**
         * Appends childKey to this category's comma list. A missing key or an empty value becomes
         * just childKey, so "5" followed by adding 7 gives "5,7".
         */
        private void addKey(String childKey) {
            if (skillIDMap.containsKey(parentid)) {
                //获取当前 key 的值
                String itemValue = skillIDMap.get(parentid);
                //如果 值为空值，直接替换元素即可
                if (AppValidationMgr.isEmpty(itemValue)) {
                    skillIDMap.put(parentid, childKey);
                } else {
                    itemValue = itemValue + "," + childKey;
                    skillIDMap.put(parentid, itemValue);
                }

            } else {
                skillIDMap.put(parentid, childKey);
            }

            LogUtils.d(childKey + "addKey:" + skillIDMap.get(parentid));

        }

        /**
         * Removes childKey from every category's list in the map, then drops this grid's category
         * key if none of this grid's items remain in its list. Any exception is logged and the map
         * is left as edited up to that point.
         */
        private void delKey(String childKey) {
            try {
                for (String key : skillIDMap.keySet()) {
                    String value = skillIDMap.get(key);
                    // Only ids equal to childKey are removed; other ids are kept as they are.
                    value = removeId(value, childKey);
                    skillIDMap.put(key, value);
                    LogUtils.d(key + "delKey:" + skillIDMap.get(key));
                }
                // isC turns true once any item of this grid appears in the category's list. For
                // category "57", only the items of the grid that fired the change are checked.
                boolean isC = false;
                for (int i = 0; i < mDatas.size(); i++) {
                    String[] sI = skillIDMap.get(parentid).split(",");
                    for (int k = 0; k < sI.length; k++) {
                        if (mDatas.get(i).getId().equals(sI[k])) {
                            isC = true;
                            break;
                        }
                    }
                }
                LogUtils.d("isC:" + isC);
                if (!isC) {
                    skillIDMap.remove(parentid);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        /**
         * Splits on commas, drops empty parts and parts equal to childKey, then rejoins. For
         * example, "5,7,5" without "5" gives "7", and ",7," without "9" gives "7".
         */
        private String removeId(String value, String childKey) {
            StringBuilder sb = new StringBuilder();
            for (String s : value.split(",")) {
                if (!s.isEmpty() && !s.equals(childKey)) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(s);
                }
            }
            return sb.toString();
        }

        /**
         * Rebuilds both entries of skills from the whole map. It sends the callback only when at
         * least one non-empty sub-skill id remains.
         */
        private void selectKeyIDs() {
            StringBuffer strKey = new StringBuffer();
            StringBuffer strValue = new StringBuffer();
            for (String key : skillIDMap.keySet()) {
                //如果key的值为空，不添加
                if (!AppValidationMgr.isEmpty(skillIDMap.get(key))) {
                    // A category id is only added when its value is non-empty. Values are appended
                    // either way, and the empty pieces this leaves are dropped during
                    // deduplication.
                    strKey.append(key).append(",");
                }
                strValue.append(skillIDMap.get(key)).append(",");

            }

            // Anything longer than a lone comma is trimmed of its trailing comma. When no category
            // qualifies, both entries reset to empty strings.
            if (strKey.length() > 1) {
                String strKeys = strKey.subSequence(0, strKey.length() - 1).toString();
                LogUtils.d(strKey + "strKeys:" + strKeys);
                skills[0] = strKeys;
            } else {
                skills[0] = "";
                skills[1] = "";
            }

            if (strValue.length() > 1) {
                String strValues = strValue.subSequence(0, strValue.length() - 1).toString();
                LogUtils.d("strValue:" + strValues);
                StringBuffer strValuesBuff = new StringBuffer();
                //去除相同value
                Set set = new HashSet();
                // The values are split back into single ids and collected in a HashSet. Each id
                // then appears once, but in the set's order, not the order it was picked: "5,7"
                // and "7,9" yield 5, 7 and 9 in some order.
                set.addAll(Arrays.asList(strValues.split(",")));
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    String value = iterator.next().toString();
                    if (!AppValidationMgr.isEmpty(value)){
                        strValuesBuff.append(value).append(",");
                    }
                }

                // Clearing the last pick empties the map, so this branch is not reached: skills is
                // reset but no callback is sent.
                if (strValuesBuff.length() > 1) {
                    String strSetValue = strValuesBuff.substring(0, strValuesBuff.length() - 1).toString();
                    skills[1] = strSetValue;
                    LogUtils.d("strSetValue=" + strSetValue);

                    if (skillCallBack != null)
                        skillCallBack.onSkill(skillIDMap, strSetValue);
                }
            }


        }

    }

}
