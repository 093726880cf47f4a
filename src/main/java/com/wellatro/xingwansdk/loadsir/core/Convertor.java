/*
 * Maps a value of type T to a Callback class.
 */
package com.wellatro.xingwansdk.loadsir.core;

import com.wellatro.xingwansdk.loadsir.callback.Callback;

/**
 * <p>
 *      convertor 接口
 * </p>
 */

public interface Convertor <T>{

    Class<? extends Callback> map(T t);

}
