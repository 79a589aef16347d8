/*
 * Kotlin function object that accepts a white-list result only when it is a non-null list holding
 * at least one entity. The shared INSTANCE is set as the result checker of the white-list request.
 */
package net.zalrorix.whitelist;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class NonEmptyListPredicate extends Lambda<Boolean> implements Function1<List<? extends DomainWhiteEntity>, Boolean> {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    public NonEmptyListPredicate() {
        super(1);
    }

    public final boolean isNonEmpty(@Nullable List<DomainWhiteEntity> list) {
        return !(list == null || list.isEmpty());
    }

    @Override
    public Boolean invoke(List<? extends DomainWhiteEntity> list) {
        // The raw cast bridges the wildcard list type to the parameter type of isNonEmpty.
        return isNonEmpty((List) list);
    }
}
