/*
 * Checked exception that carries a message and, optionally, the underlying cause, handing both
 * straight to Exception's constructors.
 */
package com.zendefen.gkjy.common;

public class MAdaptorException extends Exception {
    //有参数的构造方法
    public MAdaptorException(String msg, Exception e) {
        //将异常信息传递给父类
        super(msg, e);
    }

    public MAdaptorException(String msg) {
        //将异常信息传递给父类
        super(msg);
    }

    public MAdaptorException(String msg, Throwable e) {
        //将异常信息传递给父类
        super(msg, e);
    }
}
