// Stand-in for FML's IConfigSpec: what a mod hands to ModContainer.registerConfig.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
