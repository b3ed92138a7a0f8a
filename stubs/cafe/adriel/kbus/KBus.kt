// Stand-in for KBus (cafe.adriel.kbus, not served by Maven Central): an event bus on RxJava 2.
// Posted events go through one subject; each subscriber gets the events of the type it asked for
// until it unsubscribes.
package cafe.adriel.kbus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

object KBus {

    val publishSubject: PublishSubject<Any> = PublishSubject.create()

    /** One CompositeDisposable per subscriber, holding its subscriptions. */
    val disposables = mutableMapOf<Any, CompositeDisposable>()

    inline fun <reified T : Any> subscribe(subscriber: Any, noinline onEvent: (T) -> Unit) {
        val subscription = publishSubject.ofType(T::class.java).subscribe { onEvent(it) }
        disposables.getOrPut(subscriber) { CompositeDisposable() }.add(subscription)
    }

    fun unsubscribe(subscriber: Any) {
        disposables.remove(subscriber)?.dispose()
    }

    fun post(event: Any) {
        publishSubject.onNext(event)
    }
}
