/*
 * Shows logistics companies with letter headers. convert shows a row's letter only when that row
 * is the first one with that letter, which getPositionForSection finds by scanning from the top.
 * updateContactInfoList swaps the list that this scan and the rows use.
 */
package com.jalvavan.master.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.jalvavan.master.R;
import com.jalvavan.master.info.ContactInfo;

import java.util.List;

/**
 * 物流公司列表: one row per company, with its letter shown above the first company of each letter.
 * The list is expected in letter order (ContactHelper sorts it).
 */
public class ContactAdapter extends CommonAdapter<ContactInfo> {

    public ContactAdapter(Context context, List<ContactInfo> datas) {
        super(context, datas, R.layout.contact_adapter_item);
    }

    @Override
    public void convert(ViewHolder holder, ContactInfo contactInfo) {
        holder.setText(R.id.tv_contact_adapter_name, contactInfo.getCom());
        String letter = letterOf(contactInfo);
        // Example: letters A, A, B give headers at positions 0 and 2. Position 1 finds 0 as A's
        // first row and hides its header. Each draw scans from the top.
        if (holder.getPosition() == getPositionForSection(letter.charAt(0))) {
            holder.setText(R.id.tv_contact_adapter_letter, letter);
            holder.setVisible(R.id.tv_contact_adapter_letter, true);
        } else {
            holder.setVisible(R.id.tv_contact_adapter_letter, false);
        }
    }

    /**
     * Position of the first company whose letter is this one, or -1 when there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // The letter's char is compared with the section as an int, so section is a character
            // code such as 'B'.
            if (letterOf(getItem(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows this list instead (e.g. the search result); the list passed to the constructor is
     * left as it is.
     */
    public void updateContactInfoList(List<ContactInfo> contactInfos) {
        // Positions, headers and the index scan all follow the new list from here on.
        mDatas = contactInfos;
        notifyDataSetChanged();
    }

    /** The upper-case sort letter, "#" when there is none. */
    private String letterOf(ContactInfo contactInfo) {
        String letters = contactInfo.getSortLetters();
        // Only the first character counts, upper-cased; for example "sf" gives "S".
        return TextUtils.isEmpty(letters) ? "#" : letters.substring(0, 1).toUpperCase();
    }
}
