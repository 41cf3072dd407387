/*
 * Public player info type that only forwards its settings to BasePlayerInfo.
 */
package conviva.proxy;

import k2.Settings;

public class PlayerInfo extends BasePlayerInfo {
    public PlayerInfo(Settings settings) {
        super(settings);
    }
}
