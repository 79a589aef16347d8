package app.net.httpdns

object DnsSettings {
    enum class ApiEnv { RELEASE, TEST }
}
