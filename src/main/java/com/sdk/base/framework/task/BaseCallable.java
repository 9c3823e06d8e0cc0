package com.sdk.base.framework.task;

import java.util.concurrent.Callable;

/**
 * A callable that carries the parameters of its owner's background work.
 */
abstract class BaseCallable implements Callable<Object> {
    /**
     * A plain reference: assigning an array shares it, so later changes to that array show here.
     */
    Object[] params;
}
