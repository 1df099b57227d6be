package unnamed

/** An entry of the profile screen's menu: its title and icon, and what choosing it does. */
class ProfileMenuItem(val titleRes: Int, val iconRes: Int, val action: Runnable)
