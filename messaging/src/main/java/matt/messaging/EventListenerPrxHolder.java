/*
 * Mutable box that lets a method hand back an EventListenerPrx through a parameter.
 */
package matt.messaging;

public final class EventListenerPrxHolder
{
    public EventListenerPrxHolder()
    {
    }

    public EventListenerPrxHolder(EventListenerPrx value)
    {
        this.value = value;
    }

    public EventListenerPrx value;
}
