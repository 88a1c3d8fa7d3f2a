package com.evnotra.forum.utils.asynctask;

/**
 * 异步回调Callable接口,  带返回值的Callable
 *
 * @param <T> 
 */
public abstract class AsyncTaskCallable<T> {
    /**
     * 准备事项
     */
    public void onPre() {

    }

    /**
     * 异步耗时操作事项
     *
     * @return Object
     * @throws Exception
     */
    public abstract T onAsync() throws Exception;

    /**
     * 异步操作之后的事务
     * 
     * @param  t 异步操作事务中返回的参数
     */
    public abstract void onPost(T t);

}
