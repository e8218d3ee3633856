package com.zenmevo.retrofit.api;

/**
 * Base of the server tasks; T is the type of the task's key.
 */
public abstract class BaseApiTask<T> {
}
