/*
 * Copies a set of user ids into an int array at construction and sends it as {"ToUIDSet":[...]}
 * for command 0x20, with needsAuth answering false. The array keeps the set's iteration order.
 */
package com.netease.eplay;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UidSetRequest extends BaseRequest2 {
    private int[] uids;

    public UidSetRequest(HashSet uidSet) {
        if(uidSet!=null){
            uids = new int[uidSet.size()];
            int index = 0;
            // Each element must be an Integer; it is unboxed into the array, so later changes to
            // the set do not affect the request.
            for(int uid:(HashSet<Integer>) uidSet){
                uids[index++] = uid;
            }
        }else{
            // A null set yields an empty array, serialized as {"ToUIDSet":[]}.
            uids = new int[0];
        }
    }

    @Override
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for(int uid:uids)array.put(uid);

            object.put("ToUIDSet", array);
        } catch (JSONException e) {
            Logger.logError(e);
        }
        return object.toString();
    }

    @Override
    public int getCmdId() {
        return 0x20;
    }

    @Override
    public boolean needsAuth() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        boolean b = o instanceof UidSetRequest;
        if(b){
            UidSetRequest request = (UidSetRequest)o;
            // Equal only with the same length and the same uid at each position; for example,
            // [3,7] and [7,3] differ.
            if(uids != null && request.uids != null && uids.length == request.uids.length){
                for(int i=0;i<uids.length;i++){
                    if(uids[i] != request.uids[i]){
                        return false;
                    }
                }
                b = true;
            }else{
                b = false;
            }
        }
        return b;
    }
}
