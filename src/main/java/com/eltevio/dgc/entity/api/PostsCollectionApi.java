/*
 * Getter-only response for a page of posts, holding ret as a success flag, msg, the post list and
 * act_flag.
 */
package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.entity.PostEntity;

import java.util.List;

public class PostsCollectionApi {
    private boolean ret;
    private String msg;
    private List<PostEntity> list;
    private int act_flag;

    public boolean isRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<PostEntity> getList() {
        return list;
    }

    public int getAct_flag() {
        return act_flag;
    }
}
