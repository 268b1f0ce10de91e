/*
 * Mutable box that lets a method hand back an EventType through a parameter.
 */
package matt.messaging;

public final class EventTypeHolder
{
    public EventTypeHolder()
    {
    }

    public EventTypeHolder(EventType value)
    {
        this.value = value;
    }

    public EventType value;
}
