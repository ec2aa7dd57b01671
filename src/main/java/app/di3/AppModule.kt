package app.di3

import android.app.Application
import android.content.Context
import app.context.ScopeContext
import app.definition.BeanDefinition
import app.definition.DefinitionOptions
import app.definition.Kind
import app.instance.DefinitionScope
import app.module.Module
import app.util.ModuleUtils
import com.dalrorix.app.helper.GlobalApplication

internal class AppModule(
    application: GlobalApplication,
) : (Module) -> Unit {
    private val context: Context = application

    override fun invoke(module: Module) {
        // The lambda ignores its scope and argument and always returns the application given to
        // the constructor.
        val definition: DefinitionScope.(ScopeContext) -> Context = {
            context
        }
        // Options come from the module itself; the bean lives in the root scope as a single
        // instance.
        val options: DefinitionOptions = module.createOptions(false)
        val bean = BeanDefinition(
            module.rootScope,
            Context::class,
            definition,
            Kind.Single,
            options
        )
        ModuleUtils.addDefinition(module.definitions, bean)
        // The same instance is also bound as Application.
        bean.secondaryTypes = bean.secondaryTypes + Application::class
    }
}
