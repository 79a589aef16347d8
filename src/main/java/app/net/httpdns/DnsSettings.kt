/*
 * ApiEnv picks the DNS server environment. ApiEnvChecker.isTest is true only for TEST.
 */
package app.net.httpdns

object DnsSettings {
    enum class ApiEnv { RELEASE, TEST }

    object ApiEnvChecker {
        fun isTest(env: ApiEnv): Boolean = env == ApiEnv.TEST
    }
}
