/*
 * Wraps a view model as a callable that runs its clearAll() when invoked, and reports the owner
 * class, name and JVM signature for reflection.
 */
package com.dalrorix.app.train.fragment

import com.dalrorix.app.train.viewmodel.TrainSearchViewModel
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Bound reference to the view model's clearAll()
internal class ClearAllReference(viewModel: TrainSearchViewModel) : FunctionReference(0, viewModel), Function0<Unit> {
    override fun invoke(): Unit = (this.receiver as TrainSearchViewModel).clearAll()

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TrainSearchViewModel::class.java)

    override val name: String
        get() = "clearAll"

    /**
     * "()V" is the JVM descriptor for no parameters and a void return.
     */
    override fun getSignature(): String = "clearAll()V"
}
