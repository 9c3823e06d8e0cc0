package com.q1.sdk.bo;

import java.io.Serializable;

/**
 * 免费支付 (FREE 支付页) 的结果; finished marks a result already handed to the game.
 */
public class FreeBo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -6047531987542316625L;

    public int code;
    public String message;
    public boolean finished;
}
