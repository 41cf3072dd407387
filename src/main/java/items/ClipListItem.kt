package items

/** An item of the clips grid: a clip or the banner. */
interface ClipListItem
