/*
 * API that HostConfigManager obtains from its cloud config controller to fetch host entities, each
 * giving a host and its strategy.
 */
package hostconfig;

import com.heytap.ipswitcher.config.HostEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface HostConfigApi {

    @NotNull
    com.heytap.nearx.cloudconfig.f.c_2<List<HostEntity>> fetchHostEntities();

}
