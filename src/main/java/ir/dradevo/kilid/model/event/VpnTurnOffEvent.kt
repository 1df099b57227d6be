package ir.dradevo.kilid.model.event

/** Posted on the event bus when a request is refused because a VPN is on. */
class VpnTurnOffEvent
