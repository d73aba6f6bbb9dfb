/*
 * Keeps a fixed catalogue of thirty-one text books and turns any of them into item data. Each book
 * has a number, title, author, group label and page texts. Lookups all go through the ALL list:
 * byNumber indexes it directly by book number, while random either draws a number from the CART
 * sequence or filters ALL by group before drawing an index with the supplied RandomSource. tag
 * builds a CompoundTag from one Book's fields and pages, and stack wraps that tag in a new
 * ItemStack, so a caller picks a Book first and then passes it to stack. Every field is static and
 * final, and no method keeps state between calls.
 */
package com.ralveza.ancientpeaks_lore;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The full lore library. Each book is pure text + group: random books can be picked by group,
 * and the cart draws from a fixed {@link #CART} sequence. Written into items as a
 * {@code resolved:1} book content.
 */
public final class LoreBooks {
    /**
     * The private constructor and the final class keep LoreBooks a holder of static members only,
     * so no instance or subclass can be made.
     */
    private LoreBooks() {}

    /** One book. {@code group} drives the random filter: chapel, court, harbour, merlin, guard,
     * raider, or village. */
    public record Book(int n, String title, String author, String group, String[] pages) {}

    /**
     * The order of this list matters because byNumber reads book n at index n - 1. Each entry's n
     * must therefore equal its position plus one, and the numbers here run from 1 to 31 with no
     * gaps. Inserting a book in the middle or reusing a number would make byNumber, CART and every
     * stored LoreId point at the wrong book. List.of builds an unmodifiable list that rejects null
     * entries. As written, the group counts are village 9, guard 7, chapel 7, harbour 3, raider 2,
     * court 2 and merlin 1.
     */
    public static final List<Book> ALL = List.of(
            new Book(1, "Maeve's Journal, October 4th", "Maeve", "village", new String[] {
                "King Arthur passed through today. I nearly missed him at first, because he looked nothing like the songs say. No crown. No cloak stitched with gold. Just dull mail, road mud, and a horse so tired it stood with its head low.",
                "He stopped outside Father's forge and asked for water from our well. Father forgot to bow until Mother hissed at him from the doorway. The King laughed and said a thirsty man has no use for ceremony.",
                "Grandfather spoke to him about the apple crop, which was poor again, and the King listened as if apples mattered as much as armies. Before he rode on, he gave Toby a silver penny and told him to keep it safe until spring.",
                "Toby slept with it in his fist."}),

            new Book(2, "Maeve's Journal, October 18th", "Maeve", "village", new String[] {
                "The smoke over the western ridge has not cleared since morning. At dusk, the chapel bell rang three times, slow and hard. Everyone knew what it meant before anyone said the word.",
                "Father came in from the forge with soot still on his cheeks and told Mother to pack only what we could carry. She packed bread, wool coats, Father's knife, and the small picture of Saint Alban. She left her good cooking pot behind.",
                "Toby cried because his wooden horse would not fit in the cart. I wanted to say we would come back for it, but Mother looked at me and shook her head. The road was already full by moonrise. Nobody sang. Nobody even spoke much."}),

            new Book(3, "A Refugee's Diary", "A refugee", "village", new String[] {
                "14th Day of Harvest\nThey came at dusk, when the smoke from our supper fire was still rising. I heard the dog bark first, then a man shouting in a language I did not know. By the time I reached the barn, the roof had caught.",
                "Martha carried the boy. I carried my carving knife, one loaf, and nothing else. I remember thinking of the winter blankets still folded on the chest. Foolish thing to think of while your own house burns.",
                "We found the roadside chapel after midnight by the little flame in its window. There was straw on the floor, dry oak by the hearth, and barley in a clay jar. I do not know who left it there, but I blessed their name until I fell asleep."}),

            new Book(4, "A Woodcutter's Tale", "A woodcutter", "village", new String[] {
                "3rd Day of Frost\nThe upper clearing was almost empty today. Usually the axes start before sunrise and the whole hill rings with them. This morning it was only Will, old Cadan, and me.",
                "The younger men have taken their families south, or say they mean to. Those who stay sharpen their axes longer than they need to. No one says \"Saxon\" out loud until after dark.",
                "Near the ridge, I heard a low sound from the west. Not thunder. Not wind. The sky was clear, but every bird in the trees went silent at once. Will crossed himself and told me to leave the oak standing. He said some trees know when men should go home."}),

            new Book(5, "The Baker's Ledger", "The village baker", "village", new String[] {
                "Supply Log, Autumn\nNo flour from the river mill again. Four days late. I stretched the rye with barley and bean meal and called it village bread, but the children knew. Children always know when bread has become poor.",
                "I told the mothers there would be no white loaves until the mill carts came. One asked if I had hidden flour for richer houses. I have not. I wish I had, because at least then someone in this village would be eating properly.",
                "Two riders came at noon, cloaked up to the eyes though the day was mild. They bought my last six loaves for far too much silver and did not wait for change. One kept looking toward the coast. I barred the bakery door before sunset."}),

            new Book(6, "A Child's Drawing Scrap", "A child", "village", new String[] {
                "Scribbled in charcoal\nMa says we are sleeping in the stone church tonight. I asked if Patch could come too, but she said dogs are better at hiding than people. Then she cried when she thought I was tying my shoes.",
                "Toby says we are going on an adventure, but he is lying because his voice went funny. I packed my blue ribbon, then unpacked it, then put it on the porch rail so Patch knows we did not forget him.",
                "If he smells the ribbon, he can follow us to the church with the bell. Dogs can smell people after rain. Toby said so. I hope bad men do not like dogs."}),

            new Book(7, "Harvest Festival Memory", "The Community Book", "village", new String[] {
                "From the Community Book\nLast harvest, the cider was so sweet that even Father Bernard took a second cup and blamed it on the cold. We hung apples from the rafters and pushed the tavern tables out into the square.",
                "The bailiff brought two small barrels of mead from court stores. He said it was a gift from the High King to villages that kept the roads mended. Old Martin danced until his knee failed him, then claimed he had only been stretching.",
                "Now the cups are still stacked behind the bar and Martin's fiddle hangs on its peg. The room smells of dust, old smoke, and spilled ale. No one lights the square after dark anymore."}),

            new Book(8, "The Blacksmith's Complaint", "The blacksmith", "village", new String[] {
                "Order Book\nCaptain Thomas came in with an order for forty spearheads and ten long blades. I told him I make hinges, plowshares, nails, and horseshoes. War steel is different work. It remembers the hand that shaped it.",
                "He looked older than he did last month. His cloak was wet through, and he had the smell of a man who had slept in armor. He put a purse of silver on the anvil and said, \"Then remember quickly.\"",
                "I wanted to refuse. Then I thought of my sons sleeping above the forge and my wife pretending not to listen from the stairs. I took the silver. Tonight the fire is too bright, and every hammer blow sounds like a bell."}),

            new Book(9, "A Weaver's Letter to Her Sister", "A weaver", "village", new String[] {
                "Dearest Joan,\nNo peddlers have come through the valley this season. I still have six bolts of blue wool folded in the workroom, fine enough for a lord's cloak, but no one wants color now.",
                "They want salt, oats, lamp oil, and news. Mostly news. People come to my door pretending to ask about thread, then stand there waiting for me to say whether the western road is safe.",
                "I do not know. That is the worst of it. Fear is easier when it has a face. Bolt your door at night, Joan. Do not wait for proof. If the peddlers have stopped walking the road, ordinary folk should not be braver than they are."}),

            new Book(10, "A Guard's Unsent Letter", "A guard", "guard", new String[] {
                "Dearest Elspeth,\nI meant to send this with the grain cart, but the cart never came. Things here are not right. Men stop talking when I enter the room, and Commander Rhys has begun holding council after midnight.",
                "Two nights ago, I saw a hooded rider at the back gate. He gave Rhys a purse heavy enough to pull the leather flat. I did not hear every word, but I heard one name clearly: Vortigern.",
                "Captain Thomas found a sealed letter this morning. He read it once, burned it, and ordered double watch until further notice. Since then he keeps his sword close even indoors. I think some of our own have been bought.",
                "I should have told you to leave sooner."}),

            new Book(11, "Watchman's Log: The Western Sea", "The watchman", "guard", new String[] {
                "Third Watch, Heavy Fog\nNo ships left harbor today. Not one. A trader came ashore shaking so badly he could barely climb the ladder. He swore there were dark hulls beyond the reef, sitting without lamps.",
                "I asked how many. He said too many, then vomited into the tide. The harbor master called him drunk, but still ordered the chains raised across the inlet before sunset.",
                "We sent two riders inland. Neither has returned. The fog has soaked the page and put salt on my lips. If those ships come through tonight, this tower will serve as warning, not defense."}),

            new Book(12, "Patrol Report: Northern Boundary", "Captain Andrew", "guard", new String[] {
                "Captain Andrew reporting\nWe reached the river bend by noon. Three farms abandoned. No bodies found. No livestock. One house still had porridge in the pot, gone cold and skinned over.",
                "In the second house, a cradle had been overturned. Sergeant Pell wanted to search the tree line, but our scout found boot tracks heading both north and west. Too many to read cleanly.",
                "Three straight cuts were marked into the pines along the road. The scout says Saxon hired men use them to mark safe paths. If true, they are walking deeper into Arthur's lands than any enemy has dared in years."}),

            new Book(13, "Guard Post 4: Midnight Watch", "Guard Post 4", "guard", new String[] {
                "Scrawled on a wooden ledger\nMidnight watch. Wind from the west. Light seen in the old tower across the gulch. That tower has been empty since the roof burned five winters ago.",
                "Sent John with three men. No answer to horn call. Light went out just after the moon came through cloud. We have barred the inner gate and put two men above the murder holes.",
                "No one is to open before dawn, no matter whose voice calls from outside. If John returns, he knows the lower signal. If he does not give it, then it is not John."}),

            new Book(14, "The Last Inspection", "The captain", "guard", new String[] {
                "Three archers deserted in the rain last night. They took two horses, a bow case, and most of the dry rations. By law, I should send men after them. I have not. I understand them too well.",
                "The pay chest arrived from the capital at noon. The lock was intact. The seal looked proper. Inside were river stones and scrap iron. The men saw before I could close the lid.",
                "I can command hungry soldiers for a while. I can command frightened ones for longer than most men think. But abandoned men are different. They look past you when you speak, as if already measuring the road home."}),

            new Book(15, "Signals in the Fog", "The night watch", "guard", new String[] {
                "To the morning watch: keep your eyes on the island headland. I saw red lantern flashes there three times after midnight. Short. Regular. Too deliberate to be a fisherman's lamp.",
                "It was not our coast guard's code. I checked the slate twice. Someone on that island is speaking to the ships in the coves, and they are answering without showing flame.",
                "Do not leave this tower empty, even for water. If the lamp goes dark, light it again. If I am gone when you arrive, take this to the harbor master and trust no one who tells you to wait."}),

            new Book(16, "Sanctuaries of the High King", "Brother Bran", "chapel", new String[] {
                "From the writings of Brother Bran\nIn the first years of Arthur's reign, he ordered small chapels built along the old roads. They were plain places: a hearth, a bell, clean straw, and a locked store of grain for winter travelers.",
                "Some nobles called it wasteful. The King answered that a road was only truly royal if a poor man could walk it without fearing the dark. I copied those words often when I was young.",
                "They feel heavier now. The roads are empty, the bells carry farther than they should, and men arrive at our door with blood frozen into their sleeves. Still, the fire is lit each night. A promise is not kept only in good weather."}),

            new Book(17, "The Empty Barracks", "A monk", "chapel", new String[] {
                "12th Day of Sun-Ebb\nThe soldiers left before dawn. Captain Andrew read the order by lantern-light and would not meet our eyes. They took the horses, the arrows, and nearly all the salted beef.",
                "Brother Silas asked who would guard the chapel now. The captain said nothing for a long while. Then he looked toward the water and told us to bar the gate at sunset.",
                "We are four monks, two old spears, and a bell. I have written that sentence three times because it does not improve by being written neatly. I am ashamed to say I am afraid."}),

            new Book(18, "Unsent Letter to the Abbot", "A monk", "chapel", new String[] {
                "To Father Julian,\nThe supply wagons are three weeks overdue. We have half a sack of barley left, no lamp oil to spare, and the candles are burned so low that Brother Luke saves the melted wax in a cup.",
                "A peddler came through saying Logres has shut its gates. He may have lied for a meal. Men do that when hungry. Still, he knew the names of two streets near the harbor and wept when he spoke of them.",
                "If no bread comes by fortnight, we must decide whether staying here helps anyone at all. I used to think abandoning a sanctuary was a sin. Now I wonder whether letting people starve inside one is worse."}),

            new Book(19, "Ashes on the Altar", "Unknown hand", "chapel", new String[] {
                "Written in haste\nThey came after midnight. In better days, even thieves feared sanctuary ground. Not now. They knew the guards had gone. They knew no riders would come.",
                "They broke the stained glass and took the cup from the altar. I heard one of them laugh because it was only brass under the gold wash. Then they fired the rafters for spite.",
                "I am in the bell loft with two children from the village. The smoke is coming through the boards. One child is praying. The other has not spoken. If this is found, tell Father Julian we stayed. Tell him we kept the bell ringing until,"}),

            new Book(20, "The Overgrown Sanctuary", "A monk", "chapel", new String[] {
                "A year has passed since the soldiers marched away. The roof still holds over the altar, though rain falls freely in the north aisle. Ivy has reached the windows. Brambles grow where the benches stood.",
                "The bell rope rotted through in spring. For a while, Brother Luke climbed the ladder and rang it by hand, but then his cough worsened and no one asked him again.",
                "No travelers come now. The road is mud, then grass, then nothing. We used to think stone meant permanence. It does not. Without hands to mend it, even a holy place becomes part of the wood."}),

            new Book(21, "Brother Thomas's Notes", "Brother Thomas", "chapel", new String[] {
                "10th Day of Rain\nThree people came from the coastal road today. One had a cut across the scalp. One would not stop shaking. The third kept asking whether the ships had landed, though none of us had spoken of ships.",
                "They carried no bags. That frightened me more than the wounds. A person who flees with nothing has either lost everything or seen something that made belongings feel foolish.",
                "I told Brother Luke to ring the bell each hour through the mist. Some may hear it and come to safety. Others may hear it too. I know this, but silence feels worse."}),

            new Book(22, "Sanctuary Ledger: Unnamed Guests", "The sanctuary", "chapel", new String[] {
                "Guest Register\n• 4th Nov: Family of five from the eastern farms. Given straw, broth, and one loaf. Youngest child feverish.\n• 7th Nov: Knight with burned armor. Refused name. Slept sitting upright. Left before dawn.",
                "• 9th Nov: Two brothers from the mill road. One missing three fingers. Paid with a silver button. Returned button when they slept.\n• 12th Nov: Old man in a gray cloak. Wound in his side. No coin, no weapon.",
                "The old man speaks gently, but men obey him before noticing they have done so. He asked that the bell be rung if strangers approach. Brother Silas thinks he is a lord in hiding. I think he is older than any lord."}),

            new Book(23, "Dockmaster's Tally", "The dockmaster", "harbour", new String[] {
                "Port Ledger, Logres Trade\n• Sea Lark: Returned without cargo. Captain reports the harbor gates at Logres are barred.\n• White Seagull: Seven days overdue. Last seen westbound in fog.",
                "• Martha's Grace: Refused clearance despite fair wind. Crew claims the western lighthouse has gone dark.\n• Little Hart: Nets cut loose. Owner says he will burn the boat before sailing near the reef again.",
                "No vessels cleared today. The crews are sleeping in the tavern with their boots on. I checked the lighthouse twice myself after sunset. No flame. I have served this harbor thirty years and have never seen that tower dark."}),

            new Book(24, "Sailor's Tavern Rumor", "Unknown hand", "harbour", new String[] {
                "Scrawled on a stained page\nBarnaby says he saw light on the island ridge while fishing beyond the reef. Blue light, he says, though everyone knows he drinks too much when the weather turns.",
                "He says the fog opened for a breath and the high meadow shone like moonlight under water. Shapes stood along the ridge. Tall ones. Still as stones. Then lightning flashed, though no storm followed.",
                "The men laughed and told him to drink his ale. But Barnaby has not put his boat out since. That troubles me more than the story. Barnaby would sail in a storm for a good catch."}),

            new Book(25, "A Fisherman's Warning", "A fisherman", "harbour", new String[] {
                "Keep clear of the black stone arch by the Highland Gate. My boy and I lost two good nets there yesterday. They came up sliced clean through, not torn on rock or bitten by seal.",
                "The water under the arch is cold enough to numb your hands, even in summer. When the tide turns, a hum comes up through the hull and settles in your teeth.",
                "My boy said he heard someone speaking below us. I told him it was the water, because fathers say such things when they are afraid. I do not know what lives under that arch, and I do not intend to learn."}),

            new Book(26, "A Raider's Orders", "The warband chief", "raider", new String[] {
                "Orders from the warband chief\nSearch the chapels along the coast. The old adviser is wounded and hiding among priests. He may look like a beggar. Do not trust age, weakness, or holy robes.",
                "He served Arthur before the young king ever drew a sword. Some call him prophet, some call him devil. I do not care what name you use. A wounded snake still has teeth.",
                "Stop the bells where you find them. He uses them to draw travelers and send warnings through the fog. If he starts speaking charms, cut him down before he finishes. Bring proof, not excuses."}),

            new Book(27, "Scrap from a Bandit's Pouch", "Unknown hand", "raider", new String[] {
                "The soldiers have pulled back. Road chapels are unguarded. Most have blankets, grain, cups, candle wax, sometimes coin hidden near the altar. Priests hide things badly because they think God is watching the lock.",
                "Take the places nearest the main road first. Move before the villagers hide what is left. If monks resist, make an example. If villagers beg, take what they carry and let them run. Frightened mouths spread news faster than dead ones.",
                "Do not touch gray-cloaked old men unless the chief is present. Last group tried it near the marsh chapel. Found two of them standing in the road at dawn, alive but empty-eyed. Third one was never found."}),

            new Book(28, "Merlin's Journal", "Merlin", "merlin", new String[] {
                "Written by a hand that shakes more than it did\nI have kept no journal in four hundred years. Memory was enough. It is not enough now. The wound in my side takes a little more of me each night, and I would leave something behind that is not a legend.",
                "A hundred winters ago Arthur met Vortigern on the high meadow of Logres, across the western sea. Steel against steel, king against usurper. I watched from the stones. I should have done more than watch.",
                "Vortigern struck a coward's blow, and Arthur knew he was dying. If the usurper took the blade, the kingdom was lost. So he did the only thing left to him.",
                "Years before, I had carved a binding ward into the pedestal on that meadow, a precaution, I told myself. Arthur drove Excalibur down into it with the last of his strength.",
                "The ward took the sword, and the king's life with it, and froze Vortigern to stone beside him, still reaching.",
                "Vortigern's warbands came up the meadow and found their chief turned to stone. They would have had me next. I ran. The old gate on the shore carried me across the water to this side, and I have not been strong enough to open it since.",
                "They never went home. They wait for their chief to wake, and they know I am the only one who remembers how the ward was carved. So they hunt old men in grey cloaks along the roads. They caught me at the marsh chapel.",
                "The brothers there hid me, and I repaid them by bringing the raiders to their door.",
                "This cabin belonged to a woodcutter who did not ask my name. He is gone now, I hope only to his daughter's farm. I keep to the upper room. The raiders turn the hall below over every few days, looking for me. They have not found the stair. Not yet.",
                "I ring the bell when the mist is thick. A foolish hope: that someone with a good heart hears it before someone with a blade does. I can no longer heal myself. A healing draught, a golden apple, such small things, and I cannot reach them.",
                "If you are reading this and I am still breathing, wake me. If I am not, find the gate I came through and cross the water. Climb to the meadow. Only one who carries my blessing can draw the sword, and when it leaves the stone, Vortigern wakes.",
                "Be ready.",
                "I have been called prophet and devil, counsellor and fool. Tonight I am only tired. Forgive an old man his doubts. Logres has always been saved by ordinary people who arrived on time. Perhaps you are one., M."}),

            new Book(29, "A Ship in the Fog", "Arthur", "court", new String[] {
                "From the King's own hand\nMordred did not come to supper again. I sat with his cup filled and watched the candles go down. When he was a boy he could not keep still at table.",
                "Now he is a grown man, and I find I do not know where he goes, or what he thinks while he is there.",
                "Sir Bedivere came to me late. One of the coast guards had gone to his captain, and the captain to him, with a thing he did not like to say aloud. A ship off the western headland, at dusk, deep in the fog.",
                "No lamps. No banner the guard knew. It did not come in and it did not turn away. It only sat there on the grey water, as if it were waiting for something. Then the fog closed, and when it lifted the sea was empty.",
                "It may be nothing. A trader blown off course, a fisherman with no lamp oil. I told myself so twice. But the air in this hall has been thick for weeks, the way it is before a storm, and I have learned not to laugh at that feeling.",
                "So: the watch on the coast is doubled from tonight. The beacons are to be kept dry and ready. And the men in the far outposts are to come home, every one of them, before the first frost.",
                "I would rather have them close and feel foolish than leave them out there alone.",
                "I wish I could talk to Mordred about it. There was a time I told him everything first."}),

            new Book(30, "The Empty Chair", "Arthur", "court", new String[] {
                "From the King's own hand\nMordred's chair was empty at council this morning. That is the third time this month. Nobody had seen him since yesterday's noon bell. His horse is in the stable. His bed was not slept in.",
                "I went to his rooms myself. The fire was cold. His cloak was gone, but his sword was still on its hook, and he never goes anywhere without that sword. I stood in the doorway longer than a king should.",
                "I have sent Bedivere's men to look for him, quietly. The road, the harbour, the river. I told them to bring him home safe and to ask him nothing. Whatever trouble he is in, he can tell me himself when he is warm and fed.",
                "The last time he vanished he came back after two days with river mud to his knees and would not say where he had been. He smiled at me, and I let it go, because I was glad to see him. Perhaps I should not have.",
                "Some of the lords have begun to say things when they think I cannot hear. I will not listen to it. He is the boy I taught to ride. If he is keeping something from me, it is because he is hurting, not because he means me harm.",
                "It is nearly midnight. The chair is still empty. I will leave the door unbarred."}),

            new Book(31, "Patrol Report: The Gorge", "Sergeant Pell", "guard", new String[] {
                "Sergeant Pell, river patrol\nReporting what I saw on the evening patrol, though the captain says to keep it between us. We came down the path to the gorge as the light went. The tide was in and the water was high against the rock.",
                "There was a man alone on the far bank. No lantern, no escort. Tall, dark cloak. When he turned his head I knew him. It was the prince. It was Mordred.",
                "He did not see us. He walked along the foot of the cliff to where the rock hangs out over the water, and then he waded in. Up to his waist, up to his chest, and then he ducked his head under the overhang and was gone.",
                "We waited a long time. He did not come back out. When the tide dropped a little I could see it: a gap in the rock, just above the water, black as a well. Cold air was coming out of it. It smelled of old stone and something else.",
                "Old Cadan in our troop grew up near here. He says that in the war, Vortigern's people used the caves under the gorge, and that there is a lake in there under the mountain. He says Vortigern went down to that lake and gave it things.",
                "His own wife, Cadan says. His own children.",
                "I don't hold with old men's stories. But I don't know what the King's own nephew wants with a hole in the rock that the usurper used, and I didn't like the look on his face when he went in. Someone should tell the King.",
                "The captain says it won't be us."}));

    /** Fixed cart sequence (book numbers). */
    static final int[] CART = {5, 10, 14, 18, 26, 27, 12};

    /**
     * Maps a book number straight to a list position without searching, relying on the ordering
     * rule of ALL. Valid input is 1 through ALL.size(), which is 31 here. An input of 0, a
     * negative number or anything past the last book makes List.get throw
     * IndexOutOfBoundsException rather than return null. For example, byNumber(12) reads
     * ALL.get(11), which is "Patrol Report: Northern Boundary". CART and the cart branch of random
     * both depend on this mapping.
     */
    public static Book byNumber(int n) {
        return ALL.get(n - 1);
    }

    /** Random pick from a group; "all" excludes merlin, and an unknown group falls back to every book. */
    public static Book random(RandomSource source, String group) {
        // The cart case is checked before any filtering because no Book has the group "cart", so
        // the filter would find nothing and fall back to every book. Here the draw picks a
        // position in CART, not a book number: the array length, 7, goes to m_188503_, its result
        // indexes CART, and that value then goes through byNumber. As a trace, a result of 4 gives
        // CART[4] = 26, and byNumber(26) reads ALL.get(25), "A Raider's Orders". Every CART entry
        // lies between 1 and 31, so these lookups stay inside ALL.
        if (group.equals("cart")) return byNumber(CART[source.m_188503_(CART.length)]);
        // Matching uses String.equals, so it is exact and case-sensitive, and names such as
        // "Guard" or "harbor" match nothing. The name "all" keeps every book except those in group
        // merlin, which as listed removes only book 28 and leaves 30 books. Any other name keeps
        // only the books whose group equals it, so "harbour" yields books 23, 24 and 25.
        // Stream.toList returns an unmodifiable list, and pool is only read from here on. A null
        // group throws NullPointerException at the first equals call, before any of this runs.
        List<Book> pool = group.equals("all")
            ? ALL.stream().filter(b -> !b.group().equals("merlin")).toList()
            : ALL.stream().filter(b -> b.group().equals(group)).toList();
        // An empty pool means the name matched no book, and swapping in ALL keeps the draw below
        // from ever using a size of zero. The fallback is ALL itself, merlin included, so an
        // unknown name such as "market" can return book 28 while "all" never can.
        if (pool.isEmpty()) pool = ALL;
        // The pool size goes to m_188503_, and its result is used as the index into pool. With the
        // group "court" the size is 2, so only books 29 and 30 can come back. With "all" the size
        // is 30, and positions after 26 map to books 29 to 31 because book 28 was filtered out.
        return pool.get(source.m_188503_(pool.size()));
    }

    /** The resolved written book tag a book's pages/title/author compose to. */
    public static CompoundTag tag(Book b) {
        // A fresh CompoundTag is created on each call, so two stacks built from the same Book
        // never share one tag object. The Book record is only read here, never changed.
        CompoundTag t = new CompoundTag();
        // The title and author strings are stored as given under the exact keys "title" and
        // "author". Nothing here trims, checks or limits their length.
        t.m_128359_("title", b.title());
        t.m_128359_("author", b.author());
        // The cast turns the literal 1 into a byte for m_128344_, so "resolved" is stored with
        // byte type and value 1, the resolved:1 form the class comment refers to.
        t.m_128344_("resolved", (byte) 1);
        // The generation value is the same int, 3, for every book, whatever its number or group.
        t.m_128405_("generation", 3);
        // LoreId carries the book's own number n, so a tag made here records which ALL entry it
        // came from. For "The Empty Chair" it is 30, which byNumber maps back to index 29.
        t.m_128405_("LoreId", b.n());
        // The list gets one entry per page in array order. Book 1, with four pages, gives four
        // entries, and an empty pages array would leave this list empty.
        ListTag pages = new ListTag();
        // Each page is stored as a serialized literal text component.
        for (String p : b.pages())
            pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_(p))));
        // Stores the filled list under the key "pages". Each page string goes into its component
        // unchanged, so embedded \n line breaks stay inside the page text, such as the one after
        // the heading line at the start of book 3.
        t.m_128365_("pages", pages);
        // Returns the tag without attaching it to anything. stack is the method here that puts it
        // on an item, and a caller using tag directly gets the same keys and values.
        return t;
    }

    /**
     * Pairs one Book with one new ItemStack of Items.f_42615_. Because every call goes through
     * tag(b), each stack carries its own newly built CompoundTag.
     */
    public static ItemStack stack(Book b) {
        ItemStack s = new ItemStack(Items.f_42615_);
        // The tag passed here holds title, author, resolved, generation, LoreId and pages, all
        // built in tag from the same Book.
        s.m_41751_(tag(b));
        // The stack is only returned; this method does not place it in any inventory or world.
        return s;
    }
}
