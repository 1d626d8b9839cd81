// Stand-in for DataFixerUpper's Type: the data-fixer schema type, which the mod only passes as null.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
