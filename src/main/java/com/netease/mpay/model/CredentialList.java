/*
 * Converts a list of Credential objects to a byte form and back. Each credential is serialized on
 * its own. The list of those byte arrays is serialized, encoded to a string by
 * AccountUtils.encode, and stored under key "0" of an outer string map. fromBytes undoes each
 * layer in the opposite order, so the two methods must agree on key and nesting.
 */
package com.netease.mpay.model;

import com.netease.mpay.Logger;
import com.netease.mpay.data.ByteCodec;
import com.netease.mpay.widget.AccountUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CredentialList {
    public ArrayList<Credential> items;

    /**
     * Gives null when the outer map fails the cast or is null, logging a null met during reading.
     * Otherwise it gives an object whose items list is never null.
     */
    public static CredentialList fromBytes(byte[] bytes) {
        CredentialList credentialList = null;

        HashMap hashMap;

        try {
            hashMap = ByteCodec.castMap((HashMap) ByteCodec.deserialize(bytes), String.class, String.class);
            if (hashMap == null) {
                return credentialList;
            }
        } catch (ClassCastException e) {
            return credentialList;
        } catch (NullPointerException e) {
            Logger.log(e);
            return credentialList;
        }

        credentialList = new CredentialList();

        ArrayList arrayList = null;
        try {
            // If the decoded bytes don't deserialize to a list of byte arrays, the cast failure is
            // ignored and items stays empty. Credentials that parse to null are skipped below.
            arrayList = ByteCodec.castList((ArrayList) ByteCodec.deserialize(AccountUtils.decode((String) hashMap.remove("0"))), byte[].class);
        } catch (ClassCastException e) {}

        credentialList.items = new ArrayList<Credential>();
        if (arrayList != null) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                byte[] item = (byte[]) iterator.next();
                Credential credential = Credential.fromBytes(item);
                if (null != credential) {
                    credentialList.items.add(credential);
                }
            }
        }

        return credentialList;
    }

    public byte[] toBytes() {
        ArrayList arrayList = new ArrayList();

        if (null != items) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Credential credential = (Credential) iterator.next();
                arrayList.add(credential.toBytes());
            }
        }

        HashMap hashMap = new HashMap();
        // The list is encoded to a string so the outer map holds only strings, which is what
        // fromBytes checks for.
        hashMap.put("0", AccountUtils.encode(ByteCodec.serialize(arrayList)));
        return ByteCodec.serialize(hashMap);
    }
}
