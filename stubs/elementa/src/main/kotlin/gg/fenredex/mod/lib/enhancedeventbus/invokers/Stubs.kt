// Stand-in for the relocated enhanced event bus's invokers (listeners are called directly here).
package gg.fenredex.mod.lib.enhancedeventbus.invokers

interface Invoker

class LMFInvoker : Invoker
