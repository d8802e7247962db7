// Stand-in for the Meiqia SDK's OnGetMessageListCallback (com.meiqia.core.callback): the answer to a
// message-list query.
package com.meiqia.core.callback;

import com.meiqia.core.bean.MQMessage;

import java.util.List;

public interface OnGetMessageListCallback {

    void onSuccess(List<MQMessage> messageList);

    void onFailure(int code, String message);
}
