/*
 * Builds the /user/DeleteAddress.do form that removes one delivery address, identified by the id
 * taken from that address at construction.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressCommand extends FormCommand {
    @NonNull
    private final Fid<DeliveryAddress> deliveryAddressId;

    public DeleteAddressCommand(@NonNull DeliveryAddress address) {
        // Only the address's id is kept, not the address object itself.
        deliveryAddressId = address.getFid();
    }

    @NonNull
    @Override
    public String getPath() {
        return "/user/DeleteAddress.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        // Sent under the underscore-prefixed key _addrId, in FidHelper.fidSuffix form.
        map.put("_addrId", FidHelper.fidSuffix(deliveryAddressId));
        return map;
    }
}
