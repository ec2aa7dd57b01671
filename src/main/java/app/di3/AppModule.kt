// Module.rootScope and Module.definitions are internal to Koin 3.0.1; this fills them as its
// inline DSL functions do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di3

import android.app.Application
import android.content.Context
import com.dalrorix.app.helper.GlobalApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class AppModule(
    application: GlobalApplication,
) : (Module) -> Unit {
    private val context: Context = application

    override fun invoke(module: Module) {
        // The lambda ignores its scope and argument and always returns the application given to
        // the constructor.
        val definition: Scope.(DefinitionParameters) -> Context = {
            context
        }
        // Options come from the module itself; the bean lives in the root scope as a single
        // instance.
        val options: Options = module.makeOptions(false)
        val bean = BeanDefinition(
            module.rootScope,
            Context::class,
            definition = definition,
            kind = Kind.Single,
            options = options
        )
        module.definitions.addDefinition(bean)
        // The same instance is also bound as Application.
        bean.secondaryTypes = bean.secondaryTypes + Application::class
    }
}
