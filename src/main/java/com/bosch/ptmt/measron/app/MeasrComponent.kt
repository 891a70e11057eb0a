/*
 * Resolves dependency requests by reflection, using string keys built from a qualifier and a
 * canonical type name. The constructor reads each listed module once and fills the provides and
 * binds tables. get() then tries these in order: Provider and Lazy wrappers, the cache of scoped
 * objects, the screen's SavedStateHandle, the application, a @Provides method, a @Binds target,
 * and finally building the raw class. Every argument is resolved by a further get() call, so a
 * whole graph is built by recursion, each step holding the component's lock. The view model entry
 * point sets the SavedStateHandle for one construction only and then restores the previous one.
 */
package com.bosch.ptmt.measron.app

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import dagger.Binds
import dagger.Lazy
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Constructor
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Qualifier
import javax.inject.Scope

/**
 * The application's component: the singleton component that Measr_HiltComponents.SingletonC
 * declares, wired at run time because no annotation processor runs in this build.
 *
 * It reads the @Provides and @Binds methods of the modules that SingletonC installs, and builds
 * every other object through its committed `X_Factory` (whose get() also runs the
 * `X_MembersInjector` calls) or, for classes that have none, through its @Inject constructor
 * followed by member injection (the committed `X_MembersInjector` of the class or of its nearest
 * base that has one, else the @Inject fields). Scoped bindings (@Singleton and the like) are
 * created once for the life of the application; unscoped ones anew for each request, as Dagger
 * does.
 */
class MeasrComponent(private val application: Application, moduleNames: List<String>) {

    /**
     * owner is null for static methods and for modules that yield no instance, so the method is
     * invoked without a receiver; scoped means the first non-null result is kept in singletons.
     */
    private class Binding(val owner: Any?, val method: Method, val scoped: Boolean)

    /**
     * Keyed by keyOf: the qualifier's text and a space, if there is a qualifier, then the
     * canonical type, e.g. a request for List<? extends String> has the key
     * "java.util.List<java.lang.String>".
     */
    private val provides = HashMap<String, Binding>()
    private val binds = HashMap<String, Pair<Type, Boolean>>()
    private val singletons = HashMap<String, Any>()
    /**
     * Keys of classes whose construction is under way; a key found here again means a request
     * depends on itself.
     */
    private val constructing = HashSet<String>()
    /**
     * Non-null only while construct(cls, handle) runs; at any other time a SavedStateHandle
     * request throws.
     */
    private var savedStateHandle: SavedStateHandle? = null

    init {
        // A later module that binds the same key replaces the earlier one's entry, so list order
        // decides which binding wins.
        for (name in moduleNames) {
            val module = try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                Log.w(TAG, "module not in the build: $name")
                continue
            }
            readModule(module)
        }
    }

    private fun readModule(module: Class<*>) {
        val owner: Any? = instanceOf(module)
        for (method in module.declaredMethods) {
            val key = keyOf(method.genericReturnType, method.annotations)
            when {
                method.isAnnotationPresent(Provides::class.java) ->
                    provides[key] = Binding(
                        if (Modifier.isStatic(method.modifiers)) null else owner,
                        method.also { it.isAccessible = true },
                        isScoped(method.annotations)
                    )

                // Only the first parameter's type is kept; the @Binds method itself is never
                // invoked.
                method.isAnnotationPresent(Binds::class.java) ->
                    binds[key] = method.genericParameterTypes[0] to isScoped(method.annotations)
            }
        }
        // Kotlin modules declared as abstract classes keep their @Provides in the companion.
        module.declaredClasses.firstOrNull { it.simpleName == "Companion" }?.let { companion ->
            val field = module.declaredFields.firstOrNull { it.type == companion } ?: return@let
            // The companion instance lives in a static field of the module whose type is the
            // companion class; without such a field the companion is skipped.
            field.isAccessible = true
            val instance = field.get(null)
            for (method in companion.declaredMethods) {
                if (method.isAnnotationPresent(Provides::class.java)) {
                    method.isAccessible = true
                    provides[keyOf(method.genericReturnType, method.annotations)] =
                        Binding(instance, method, isScoped(method.annotations))
                }
            }
        }
    }

    private fun instanceOf(module: Class<*>): Any? {
        module.declaredFields.firstOrNull { it.name == "INSTANCE" && Modifier.isStatic(it.modifiers) }?.let {
            it.isAccessible = true
            return it.get(null)
        }
        if (Modifier.isAbstract(module.modifiers) || module.isInterface) return null
        return module.declaredConstructors.firstOrNull { it.parameterCount == 0 }?.let {
            it.isAccessible = true
            it.newInstance()
        }
    }

    /** The object bound to [type] (with the qualifier among [annotations], if any). */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T = get(type as Type, emptyArray()) as T

    /**
     * All resolution passes through this method. Because the monitor is reentrant, the nested
     * get() calls made for arguments run on the same lock without blocking.
     */
    @Synchronized
    fun get(type: Type, annotations: Array<out Annotation>): Any? {
        if (type is ParameterizedType) {
            val raw = type.rawType
            // Wildcards are reduced first, so Provider<? extends Foo> and Provider<Foo> resolve
            // the same binding.
            val arg = strip(type.actualTypeArguments[0])
            if (raw == Provider::class.java || raw == dagger.internal.Provider::class.java) {
                // The provider defers resolution: each of its get() calls resolves again, so an
                // unscoped binding gives a new object per call.
                return providerOf(arg, annotations)
            }
            if (raw == Lazy::class.java) {
                val provider = providerOf(arg, annotations)
                return object : Lazy<Any?> {
                    // kotlin.lazy resolves on the first get() and keeps that value for this Lazy
                    // instance.
                    private val value by kotlin.lazy { provider.get() }
                    override fun get(): Any? = value
                }
            }
        }
        val key = keyOf(type, annotations)
        // The cache is checked before the special cases, so a scoped object is returned even when
        // a @Provides method exists for its key.
        singletons[key]?.let { return it }
        if (type == SavedStateHandle::class.java) {
            return savedStateHandle ?: throw IllegalStateException("no SavedStateHandle outside a view model")
        }
        // qualifierOf ignores @ApplicationContext, so any type carrying it gets the application,
        // whatever the declared type.
        if (type == Context::class.java || type == Application::class.java ||
            annotations.any { it is ApplicationContext }
        ) {
            return application
        }
        provides[key]?.let { binding ->
            val args = arguments(binding.method.genericParameterTypes, binding.method.parameterAnnotations)
            // The method's own parameters are resolved first, each by its own get() call with that
            // parameter's qualifier.
            val value = binding.method.invoke(binding.owner, *args)
            // A null result is not cached, so the method runs again on the next request.
            if (binding.scoped && value != null) singletons[key] = value
            return value
        }
        binds[key]?.let { (target, scoped) ->
            val value = get(target, qualifierOf(annotations)?.let { arrayOf(it) } ?: emptyArray())
            if (scoped && value != null) singletons[key] = value
            return value
        }
        // rawClass throws for type variables and generic arrays, which therefore cannot be built
        // here.
        val raw = rawClass(type)
        if (!constructing.add(key)) {
            throw IllegalStateException("dependency cycle at $key")
        }
        try {
            val value = construct(raw)
            // Scope is read from the class's own annotations, and the value is stored under the
            // full key, type arguments included.
            if (isScoped(raw.annotations)) singletons[key] = value
            return value
        } finally {
            constructing.remove(key)
        }
    }

    /**
     * Builds the view model [cls]; a SavedStateHandle among its dependencies is [handle], the
     * requesting screen's.
     */
    @Synchronized
    fun construct(cls: Class<*>, handle: SavedStateHandle?): Any {
        // The handle in place is saved and put back, so one construction's handle is never left
        // for the next request.
        val outer = savedStateHandle
        savedStateHandle = handle
        try {
            return construct(cls)
        } finally {
            savedStateHandle = outer
        }
    }

    fun providerOf(type: Type, annotations: Array<out Annotation>): Provider<Any?> =
        Provider { get(type, annotations) }

    /**
     * Builds [cls] through its committed `X_Factory` if there is one, else through its @Inject
     * constructor followed by member injection.
     */
    fun construct(cls: Class<*>): Any {
        // The static create() parameters are resolved like any dependency; the factory's get()
        // builds the object, and injectUnsetFields then fills @Inject fields still null.
        factoryOf(cls)?.let { create ->
            val factory = create.invoke(null, *arguments(create.genericParameterTypes, create.parameterAnnotations))
            // A factory generated for an older version of the class leaves the members added since unset.
            return (factory as Provider<*>).get()!!.also { injectUnsetFields(it) }
        }
        val constructor = injectConstructor(cls)
            ?: throw IllegalStateException("no binding and no @Inject constructor for ${cls.name}")
        constructor.isAccessible = true
        val instance = constructor.newInstance(
            *arguments(constructor.genericParameterTypes, constructor.parameterAnnotations)
        )
        injectMembers(instance)
        return instance
    }

    /**
     * Class.forName also initializes the factory class; a class without one yields null and
     * construct falls back to a constructor.
     */
    private fun factoryOf(cls: Class<*>): Method? = try {
        Class.forName(cls.name + "_Factory", true, cls.classLoader)
            .methods.firstOrNull { it.name == "create" && Modifier.isStatic(it.modifiers) }
    } catch (e: ClassNotFoundException) {
        null
    }

    private fun injectConstructor(cls: Class<*>): Constructor<*>? =
        cls.declaredConstructors.firstOrNull { it.isAnnotationPresent(Inject::class.java) }
            ?: if (Modifier.isAbstract(cls.modifiers) || cls.isInterface) null
            else cls.declaredConstructors.singleOrNull { it.parameterCount == 0 }
                ?.takeIf { cls.declaredFields.any { f -> f.isAnnotationPresent(Inject::class.java) } }

    /**
     * Sets the @Inject members of [instance]: through the committed `X_MembersInjector` of its
     * class or nearest base that has one (it covers that class and its bases), and by reflection
     * for the @Inject fields of the classes below it.
     */
    fun injectMembers(instance: Any) {
        // The walk stops at Object and at the first class whose name starts with "android"
        // (androidx included), so framework bases are never touched.
        var cls: Class<*>? = instance.javaClass
        while (cls != null && cls != Any::class.java && !cls.name.startsWith("android")) {
            val injector = membersInjectorOf(cls)
            // An injector covers its class and all bases, so the walk ends here; subclasses below
            // it were already set by reflection in earlier rounds.
            if (injector != null) {
                val injectorInstance = injector.invoke(
                    null, *arguments(injector.genericParameterTypes, injector.parameterAnnotations)
                )
                // first throws if the injector has no one-argument injectMembers.
                val injectMembers = injectorInstance.javaClass.methods.first {
                    it.name == "injectMembers" && it.parameterCount == 1
                }
                injectMembers.invoke(injectorInstance, instance)
                return
            }
            for (field in cls.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java) && !Modifier.isStatic(field.modifiers)) {
                    field.isAccessible = true
                    field.set(instance, get(field.genericType, field.annotations))
                }
            }
            cls = cls.superclass
        }
    }

    /**
     * Unlike injectMembers, this walks up to Object with no stop at framework classes, and sets
     * only fields that read null; a primitive field reads boxed and is never replaced.
     */
    private fun injectUnsetFields(instance: Any) {
        var cls: Class<*>? = instance.javaClass
        while (cls != null && cls != Any::class.java) {
            for (field in cls.declaredFields) {
                if (field.isAnnotationPresent(Inject::class.java) && !Modifier.isStatic(field.modifiers)) {
                    field.isAccessible = true
                    if (field.get(instance) == null) field.set(instance, get(field.genericType, field.annotations))
                }
            }
            cls = cls.superclass
        }
    }

    private fun membersInjectorOf(cls: Class<*>): Method? = try {
        Class.forName(cls.name + "_MembersInjector", true, cls.classLoader)
            .methods.firstOrNull { it.name == "create" && Modifier.isStatic(it.modifiers) }
    } catch (e: ClassNotFoundException) {
        null
    }

    /**
     * One get() call per parameter, each with that parameter's annotations so its qualifier is
     * honoured.
     */
    private fun arguments(types: Array<Type>, annotations: Array<Array<Annotation>>): Array<Any?> =
        Array(types.size) { i -> get(types[i], annotations[i]) }

    private fun keyOf(type: Type, annotations: Array<out Annotation>): String {
        val qualifier = qualifierOf(annotations)
        return (qualifier?.toString()?.let { "$it " } ?: "") + canonical(type)
    }

    private fun qualifierOf(annotations: Array<out Annotation>): Annotation? =
        annotations.firstOrNull {
            it.annotationClass.java.isAnnotationPresent(Qualifier::class.java) && it !is ApplicationContext
        }

    private fun isScoped(annotations: Array<out Annotation>): Boolean =
        annotations.any { it.annotationClass.java.isAnnotationPresent(Scope::class.java) }

    /**
     * `? super Foo` gives Foo (the lower bound); `? extends Foo` gives Foo; a bare `?` gives
     * Object.
     */
    private fun strip(type: Type): Type = when (type) {
        is WildcardType -> if (type.lowerBounds.isNotEmpty()) type.lowerBounds[0] else type.upperBounds[0]
        else -> type
    }

    /**
     * A type variable T extends Bar becomes Bar's name; an array of List<String> becomes
     * "java.util.List<java.lang.String>[]".
     */
    private fun canonical(type: Type): String = when (type) {
        is Class<*> -> type.name
        is ParameterizedType -> canonical(type.rawType) +
                type.actualTypeArguments.joinToString(",", "<", ">") { canonical(strip(it)) }
        is WildcardType -> canonical(strip(type))
        is TypeVariable<*> -> canonical(type.bounds[0])
        is GenericArrayType -> canonical(type.genericComponentType) + "[]"
        else -> type.toString()
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        is WildcardType -> rawClass(strip(type))
        else -> throw IllegalArgumentException("cannot build $type")
    }

    companion object {
        private const val TAG = "MeasrComponent"

        /**
         * The modules that Measr_HiltComponents.SingletonC installs, and that provide objects
         * (the Hilt-internal and worker modules provide none here).
         */
        val SINGLETON_MODULES = listOf(
            "com.bosch.ptmt.cloudconnectionhandler.di.module.AppModule",
            "com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.AppModule",
            "com.bosch.ptmt.measron.di.module.BLEModule",
            "com.bosch.ptmt.measron.di.module.ComponentModule",
            "com.bosch.ptmt.cloudconnectionhandler.di.module.DataBaseModule",
            "com.bosch.ptmt.promotionkit.data.database.DatabaseModule",
            "com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.DatabaseModule",
            "com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.DispatchersModule",
            "com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.RepositoryModule",
            "com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule",
            "com.bosch.ptmt.promotionkit.data.remote.NetworkModule",
            "com.bosch.ptmt.cloudconnectionhandler.di.module.RepositoryModule",
            "com.bosch.ptmt.measron.di.module.RepositoryModule"
        )
    }
}
