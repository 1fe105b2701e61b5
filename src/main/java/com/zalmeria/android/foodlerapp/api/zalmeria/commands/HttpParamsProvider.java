/*
 * Supplies a command's parameters; ZalmeriaApiImpl checks for this interface with instanceof.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import java.util.Map;

public interface HttpParamsProvider {
    Map<String, String> getParamsMap();
}
