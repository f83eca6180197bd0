/*
 * Turns mapper methods annotated MapF2F or MapF2L into Map results at the result-set stage. For
 * each statement id the mapper method is looked up once and cached. Annotated methods have their
 * generic return type read to pick key and value TypeHandlers. The first two columns of every row
 * are then collected into one LinkedHashMap, which is returned as the single row. All other
 * statements proceed unchanged.
 */
package com.syrizo.skynet.manager.dal.annotations;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.type.TypeHandler;
import org.apache.ibatis.type.TypeHandlerRegistry;
import org.springframework.stereotype.Component;

/**
 * MyBatis plugin for mapper methods annotated with {@link MapF2F} or {@link MapF2L}: reads the
 * first two columns of the result set into one Map (typed after the method's generic return
 * type) and hands it back as the single row, so the mapper method returns that Map. Statements of
 * methods without these annotations are left to MyBatis.
 */
@Component
@Intercepts(@Signature(type = ResultSetHandler.class, method = "handleResultSets", args = {Statement.class}))
public class MapResultInterceptor implements Interceptor {

    /** statement id -> annotated mapper method, or NONE */
    private final Map<String, Object> methodCache = new ConcurrentHashMap<>();

    // ConcurrentHashMap cannot hold null values, so "no annotated method" is cached as this
    // marker.
    private static final Object NONE = new Object();

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object target = invocation.getTarget();
        // Another plugin's Plugin.wrap proxy may sit around the handler. Following h.target
        // through each layer reaches the real handler that holds the mappedStatement field.
        while (Proxy.isProxyClass(target.getClass())) {
            // wrapped by another plugin
            target = SystemMetaObject.forObject(target).getValue("h.target");
        }
        MetaObject handler = SystemMetaObject.forObject(target);
        MappedStatement ms = (MappedStatement) handler.getValue("mappedStatement");
        // The reflection in findMethod runs once per statement id; later calls hit the cache.
        Object found = methodCache.computeIfAbsent(ms.getId(), MapResultInterceptor::findMethod);
        if (found == NONE) {
            return invocation.proceed();
        }
        Method method = (Method) found;
        boolean toList = method.isAnnotationPresent(MapF2L.class);
        // Expects a parameterized Map return type. For Map<Long, List<String>> under MapF2L the
        // value type is String; for Map<Long, String> under MapF2F it is also String.
        Type[] types = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments();
        Type valueType = toList ? ((ParameterizedType) types[1]).getActualTypeArguments()[0] : types[1];
        TypeHandlerRegistry registry = ms.getConfiguration().getTypeHandlerRegistry();
        // A parameterized key or value type is reduced to its raw class. A type with no registered
        // handler falls back to the unknown-type handler.
        TypeHandler<?> keyHandler = typeHandler(registry, types[0]);
        TypeHandler<?> valueHandler = typeHandler(registry, valueType);

        // LinkedHashMap keeps keys in the order the rows arrived.
        Map<Object, Object> result = new LinkedHashMap<>();
        Statement statement = (Statement) invocation.getArgs()[0];
        try (ResultSet rs = statement.getResultSet()) {
            // A statement without a result set yields an empty map rather than an error.
            while (rs != null && rs.next()) {
                Object key = keyHandler.getResult(rs, 1);
                Object value = valueHandler.getResult(rs, 2);
                if (toList) {
                    ((List<Object>) result.computeIfAbsent(key, k -> new ArrayList<>())).add(value);
                } else {
                    result.put(key, value);
                }
            }
        }
        // MyBatis expects a list of rows from handleResultSets. The single-element list lets a
        // Map-returning mapper method receive this map as its one row.
        return new ArrayList<>(Collections.singletonList(result));
    }

    private static TypeHandler<?> typeHandler(TypeHandlerRegistry registry, Type type) {
        Class<?> clazz = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        TypeHandler<?> handler = registry.getTypeHandler(clazz);
        return handler != null ? handler : registry.getUnknownTypeHandler();
    }

    private static Object findMethod(String statementId) {
        // Statement ids look like package.Mapper.method. An id without a dot makes substring
        // throw, which is caught below and cached as NONE.
        int dot = statementId.lastIndexOf('.');
        try {
            Class<?> mapper = Class.forName(statementId.substring(0, dot));
            // getMethods includes inherited public methods. The first annotated method with the
            // right name wins, so annotated overloads are not told apart.
            for (Method method : mapper.getMethods()) {
                if (method.getName().equals(statementId.substring(dot + 1))
                        && (method.isAnnotationPresent(MapF2F.class) || method.isAnnotationPresent(MapF2L.class))) {
                    return method;
                }
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            // not a mapper interface statement (e.g. generated selectKey)
        }
        return NONE;
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap proxies only targets whose interfaces match the @Signature; other targets
        // are returned as they are.
        return Plugin.wrap(target, this);
    }

    @Override
    public void setProperties(Properties properties) {
    }
}
