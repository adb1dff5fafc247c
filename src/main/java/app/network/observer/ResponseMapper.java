package app.network.observer;

import com.quaralia.core.rxjava.bean.BaseData;

import app.exception.ApiException;

import f.a.k_2;
import f.a.n_2;
import f.a.o_2;
import f.a.x.e_2;

public abstract class ResponseMapper<IN, OUT> implements o_2<BaseData<IN>, OUT> {
    @Override
    public n_2<OUT> apply(k_2<BaseData<IN>> upstream) {
        return getDataSource(upstream);
    }

    public n_2<OUT> getDataSource(k_2<BaseData<IN>> upstream) {
        return upstream
                .N(new e_2<BaseData<IN>, IN>() {
                    @Override
                    public IN b(BaseData<IN> inInResponse) throws Exception {
                        //服务器响应码
                        if (inInResponse.getStatus() == null) {
                            throw new ApiException(200,
                                    "服务器响应数据格式错误或者数据解析失败", null);
                        }
                        if (inInResponse.getStatus().getCode() != 1 && inInResponse.getStatus().getCode() != 200) {
                            throw new ApiException(
                                    inInResponse.getStatus().getCode(),
                                    inInResponse.getStatus().getText(),
                                    inInResponse.toJsonObject());
                        }
                        return inInResponse.getCustom();
                    }
                })
                .N(new e_2<IN, OUT>() {
                    @Override
                    public OUT b(IN in) throws Exception {
                        OUT result = handleCustomData(in);
                        return result;
                    }
                })
                .Z(f.a.b0.a.b())
                .P(f.a.u.b.a.a());
    }

    public abstract OUT handleCustomData(IN in) throws Exception;
}
