/*
 * Stand-in for the Alipay SDK's pay result (com.alipay.sdk, a vendor SDK that is not on Maven
 * Central), in the package the app's payment glue names it: resultStatus ("9000" = paid), result
 * and memo.
 */
package permissions;

public class PermissionResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PermissionResult(String resultStatus, String result, String memo) {
        this.resultStatus = resultStatus;
        this.result = result;
        this.memo = memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
