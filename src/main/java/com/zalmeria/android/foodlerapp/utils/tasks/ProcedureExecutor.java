/*
 * execute returns a Future whose get yields the command's typed result or throws its failure.
 */
package com.zalmeria.android.foodlerapp.utils.tasks;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;

import java.util.concurrent.Future;

/**
 * Runs server commands off the calling thread.
 */
public interface ProcedureExecutor {
    @NonNull
    <T> Future<T> execute(@NonNull CommandInterface<T> command);
}
