// Stand-in for FML's IExtensionPoint: the type of an extension a mod registers (e.g. a config screen).
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
