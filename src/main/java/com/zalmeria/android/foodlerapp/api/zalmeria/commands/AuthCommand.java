package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

/**
 * Marks a command that signs in, so no anonymous account is made before it.
 */
public interface AuthCommand {
}
