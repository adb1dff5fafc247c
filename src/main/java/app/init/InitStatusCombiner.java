/*
 * Acts as an RxJava BiFunction that passes an Integer status and a Boolean flag to
 * InitPresenterV8.combineIntegerAndFlag, ignores what that returns, and emits the status
 * unchanged; INSTANCE is one shared stateless object.
 */
package app.init;

import com.quaralia.app.v820.init.InitPresenterV8;

import io.reactivex.functions.BiFunction;

/**
 * 功能描述：把状态与标记交给 InitPresenterV8 处理，并原样返回状态
 */
public final class InitStatusCombiner implements BiFunction<Integer, Boolean, Integer> {
    public static final InitStatusCombiner INSTANCE = new InitStatusCombiner();

    @Override
    public Integer apply(Integer status, Boolean flag) throws Exception {
        InitPresenterV8.combineIntegerAndFlag(status, flag);
        return status;
    }
}
