// Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback): the result callback of
// JPushInterface.setAlias / setTags (code 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
