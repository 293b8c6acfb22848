// Stand-in of Jade's IPluginConfig.
package snownee.jade.api.config;

public interface IPluginConfig {
}
