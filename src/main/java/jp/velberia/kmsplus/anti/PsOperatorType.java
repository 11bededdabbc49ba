package jp.velberia.kmsplus.anti;

/**
 * 安全操作类型
 */
public enum PsOperatorType {
    /* 卸载 */
    ePSOperator_UnInstall,
    /* 已经卸载 */
    ePSOperator_UnInstalled,
    /* 删除APK */
    ePSOperator_Delete,
    /* 已经删除APK */
    ePSOperator_Deleted
}
